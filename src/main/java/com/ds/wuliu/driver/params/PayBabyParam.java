/*
 * Holds id, type, pay_baby_no and amount as strings. amount is kept in whatever format the caller
 * passes, and all four fields stay null until set.
 */
package com.ds.wuliu.driver.params;

public class PayBabyParam extends BaseParam {

    private String id;
    private String type;
    private String pay_baby_no;
    private String amount;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPay_baby_no(String pay_baby_no) {
        this.pay_baby_no = pay_baby_no;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

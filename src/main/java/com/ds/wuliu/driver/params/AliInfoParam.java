/*
 * Holds id, type, body, subject, out_trade_no and total_amount on top of BaseParam's fields.
 * total_amount is a String, so the amount is kept exactly as the caller writes it, and no field is
 * checked or defaulted here.
 */
package com.ds.wuliu.driver.params;

public class AliInfoParam extends BaseParam {

    private String id;
    private String type;
    private String body;
    private String subject;
    private String out_trade_no;
    private String total_amount;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}

/*
 * Holds page, price, type, bank and account as strings, each null until set. Because price is a
 * String, the amount stays in whatever format the caller gives.
 */
package com.ds.wuliu.driver.params;

public class MoneyListParams extends BaseParam {

    private String page;
    private String price;
    private String type;
    private String bank;
    private String account;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}

/*
 * Holds phone, vcode and password as strings, each null until its setter is called.
 */
package com.ds.wuliu.driver.params;

public class NewPassParams extends BaseParam {

    private String phone;
    private String vcode;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

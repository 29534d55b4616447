/*
 * Holds phone and password, but only phone can be read back, through getPhone.
 */
package com.ds.wuliu.driver.params;

public class LoginParam extends BaseParam {

    private String phone;
    private String password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Holds is_type, phone, code and password as strings with setters only; each stays null until set.
 */
package com.ds.wuliu.driver.params;

public class RegistParams extends BaseParam {

    private String is_type;
    private String phone;
    private String code;
    private String password;

    public void setIs_type(String is_type) {
        this.is_type = is_type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

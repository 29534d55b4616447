/*
 * Holds phone, loginType, password and code as strings. Each is null until set, so an instance can
 * carry a password, a code, or both.
 */
package com.ds.wuliu.driver.params;

public class NewLoginParams extends BaseParam {

    private String phone;
    private String loginType;
    private String password;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

/*
 * Holds phone, vcode, type and apptype as strings. phone and vcode can also be read back through
 * getters, while type and apptype can only be set.
 */
package com.ds.wuliu.driver.params;

public class SmsLoginParams extends BaseParam {

    private String phone;
    private String vcode;
    private String type;
    private String apptype;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }
}

/*
 * Holds phone, type and apptype as strings, each null until its setter is called.
 */
package com.ds.wuliu.driver.params;

public class GetVcodeParam extends BaseParam {

    private String phone;
    private String type;
    private String apptype;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }
}

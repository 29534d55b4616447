/*
 * Holds station_id, phone, code, password and type for one request. All are strings with setters
 * only, so nothing set here can be read back through this class.
 */
package com.ds.wuliu.driver.params;

public class ChangePwdParams extends BaseParam {

    private String station_id;
    private String phone;
    private String code;
    private String password;
    private String type;

    public void setStation_id(String station_id) {
        this.station_id = station_id;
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

    public void setType(String type) {
        this.type = type;
    }
}

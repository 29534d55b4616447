/*
 * Holds station_id, phone and code as strings, each null until its setter is called; the class has
 * setters only.
 */
package com.ds.wuliu.driver.params;

public class AddDriverParams extends BaseParam {

    private String station_id;
    private String phone;
    private String code;

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

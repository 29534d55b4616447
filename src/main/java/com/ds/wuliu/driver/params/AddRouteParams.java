/*
 * Holds a route as send_province and send_city plus receive_province and receive_city, four
 * strings on top of BaseParam's fields. Each stays null unless its setter is called, so a route
 * can be left partly filled.
 */
package com.ds.wuliu.driver.params;

public class AddRouteParams extends BaseParam {

    private String send_province;
    private String send_city;
    private String receive_province;
    private String receive_city;

    public void setSend_province(String send_province) {
        this.send_province = send_province;
    }

    public void setSend_city(String send_city) {
        this.send_city = send_city;
    }

    public void setReceive_province(String receive_province) {
        this.receive_province = receive_province;
    }

    public void setReceive_city(String receive_city) {
        this.receive_city = receive_city;
    }
}

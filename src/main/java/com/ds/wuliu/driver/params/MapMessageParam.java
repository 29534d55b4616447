/*
 * Holds an address string, an order_id and a position as the doubles nowLat and nowLng. Both
 * doubles read 0.0 until set, so an unset position looks like latitude and longitude zero.
 */
package com.ds.wuliu.driver.params;

public class MapMessageParam extends BaseParam {

    private String address;
    private double nowLat;
    private double nowLng;
    private String order_id;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNowLat(double nowLat) {
        this.nowLat = nowLat;
    }

    public void setNowLng(double nowLng) {
        this.nowLng = nowLng;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}

/*
 * Holds order_id, car_id, station_id, markup_ratio, money and totalmoney, all strings that are
 * null until set. The money values are kept exactly as the caller formats them, and nothing here
 * derives one value from another.
 */
package com.ds.wuliu.driver.params;

public class OrderDetailParams extends BaseParam {

    private String order_id;
    private String car_id;
    private String markup_ratio;
    private String money;
    private String totalmoney;
    private String station_id;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setMarkup_ratio(String markup_ratio) {
        this.markup_ratio = markup_ratio;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }
}

/*
 * Holds page, send_city, recive_city, car_carry, car_length, car_volume and car_type, all strings.
 * A field whose setter is never called stays null, so leaving it unset is different from setting
 * it to an empty string.
 */
package com.ds.wuliu.driver.params;

public class HomeParams extends BaseParam {

    private String page;
    private String send_city;
    private String recive_city;
    private String car_carry;
    private String car_length;
    private String car_volume;
    private String car_type;

    public void setPage(String page) {
        this.page = page;
    }

    public void setSend_city(String send_city) {
        this.send_city = send_city;
    }

    public void setRecive_city(String recive_city) {
        this.recive_city = recive_city;
    }

    public void setCar_carry(String car_carry) {
        this.car_carry = car_carry;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

    public void setCar_volume(String car_volume) {
        this.car_volume = car_volume;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }
}

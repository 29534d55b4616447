/*
 * Holds send_city_name and send_province_name as strings, plus page as an int that reads 0 until
 * setPage is called.
 */
package com.ds.wuliu.driver.params;

public class NearByGoodsParam extends BaseParam {

    private String send_city_name;
    private String send_province_name;
    private int page;

    public void setSend_city_name(String send_city_name) {
        this.send_city_name = send_city_name;
    }

    public void setSend_province_name(String send_province_name) {
        this.send_province_name = send_province_name;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

/*
 * Holds a string station_id and an int page; page reads 0 until set.
 */
package com.ds.wuliu.driver.params;

public class ShowDriverInfoParams extends BaseParam {

    private String station_id;
    private int page;

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

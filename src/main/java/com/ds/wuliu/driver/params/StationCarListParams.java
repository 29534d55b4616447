/*
 * Holds the ints page and station_id, both 0 until set, and a string order_id that is null until
 * set.
 */
package com.ds.wuliu.driver.params;

public class StationCarListParams extends BaseParam {

    private int page;
    private String order_id;
    private int station_id;

    public void setPage(int page) {
        this.page = page;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setStation_id(int station_id) {
        this.station_id = station_id;
    }
}

/*
 * Holds station_id, type and page as ints, each reading 0 until its setter is called.
 */
package com.ds.wuliu.driver.params;

public class StationOrderListParams extends BaseParam {

    private int station_id;
    private int type;
    private int page;

    public void setStation_id(int station_id) {
        this.station_id = station_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

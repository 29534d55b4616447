/*
 * Holds the ints station_id and page, each 0 until its setter is called.
 */
package com.ds.wuliu.driver.params;

public class StationMessageParams extends BaseParam {

    private int station_id;
    private int page;

    public void setStation_id(int station_id) {
        this.station_id = station_id;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

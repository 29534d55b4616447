/*
 * Wraps a single string station_id, which is null until set.
 */
package com.ds.wuliu.driver.params;

public class DelDriverInfoParams extends BaseParam {

    private String station_id;

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }
}

/*
 * Holds order_id and status as strings, each null until set.
 */
package com.ds.wuliu.driver.params;

public class SureCancelParams extends BaseParam {

    private String order_id;
    private String status;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

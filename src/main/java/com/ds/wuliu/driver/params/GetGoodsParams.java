/*
 * Wraps one string order_id, which is null until set.
 */
package com.ds.wuliu.driver.params;

public class GetGoodsParams extends BaseParam {

    private String order_id;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}

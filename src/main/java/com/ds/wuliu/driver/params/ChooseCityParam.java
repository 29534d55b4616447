/*
 * Wraps one int province_id, which reads 0 until set.
 */
package com.ds.wuliu.driver.params;

public class ChooseCityParam extends BaseParam {

    private int province_id;

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }
}

/*
 * Wraps one int car_type_id, which reads 0 until set.
 */
package com.ds.wuliu.driver.params;

public class CarLengthParams extends BaseParam {

    private int car_type_id;

    public void setCar_type_id(int car_type_id) {
        this.car_type_id = car_type_id;
    }
}

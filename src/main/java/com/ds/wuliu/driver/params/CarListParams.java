/*
 * Holds name, which can be read back via getName, and car_id, which can only be set.
 */
package com.ds.wuliu.driver.params;

public class CarListParams extends BaseParam {

    private String name;
    private String car_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }
}

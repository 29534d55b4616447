/*
 * Plain holder of the driver's car list as read from a reply; it has only getters and no setters,
 * and every car field is text.
 */
package com.ds.wuliu.driver.Result;

import java.io.Serializable;
import java.util.List;

/**
 * The driver's cars; Serializable so that it can be passed in an Intent extra.
 */
public class CarListBeans implements Serializable {

    private List<CarListBean> carList;

    public List<CarListBean> getCarList() {
        return carList;
    }

    /**
     * One car; all values, including the numbers, are read as strings.
     */
    public static class CarListBean implements Serializable {

        /**
         * The car id is text here, while CarListCanuseBean reads it as an int.
         */
        private String car_id;
        private String brand_name;
        private String car_number;
        private String type_name;
        /**
         * Length, load and volume are text, so any arithmetic on them needs parsing first.
         */
        private String car_length;
        private String car_carry;
        private String car_volume;
        private String drive_license;
        private String drive_license_url;
        /**
         * state is text here but an int in CarListCanuseBean.
         */
        private String state;

        public String getCar_id() {
            return car_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getCar_number() {
            return car_number;
        }

        public String getType_name() {
            return type_name;
        }

        public String getCar_length() {
            return car_length;
        }

        public String getCar_carry() {
            return car_carry;
        }

        public String getCar_volume() {
            return car_volume;
        }

        public String getDrive_license() {
            return drive_license;
        }

        public String getDrive_license_url() {
            return drive_license_url;
        }

        public String getState() {
            return state;
        }
    }
}

/*
 * Carries a havemorder int and a list of per-driver records, each a DriverInfoBean with car,
 * contact, position and count fields. No method computes anything: every getter returns the stored
 * value and every setter overwrites it. The list is kept by the reference passed in, and each
 * record's fields stay at zero or null until set.
 */
package com.ds.wuliu.driver.Result;

import java.util.List;

public class GetDriverInfoBean {

    private int havemorder;
    /**
     * Null until setStataionCarInfo is called, so code that iterates it must handle a missing list
     * as well as an empty one.
     */
    private List<DriverInfoBean> stataionCarInfo;

    public int getHavemorder() {
        return havemorder;
    }

    public void setHavemorder(int havemorder) {
        this.havemorder = havemorder;
    }

    public List<DriverInfoBean> getStataionCarInfo() {
        return stataionCarInfo;
    }

    public void setStataionCarInfo(List<DriverInfoBean> stataionCarInfo) {
        this.stataionCarInfo = stataionCarInfo;
    }

    /**
     * Static nested class, so records can be built without an outer GetDriverInfoBean and placed
     * into the list by the caller.
     */
    public static class DriverInfoBean {

        private String avatar_url;
        private String car_number;
        /**
         * Kept as a raw int; no values are interpreted or range-checked here.
         */
        private int carry_state;
        private int count;
        private int driver_id;
        /**
         * Coordinates are floats, so near 120 degrees adjacent values are about 0.0000076 apart,
         * and finer input is rounded to that step.
         */
        private float latitude;
        private float longitude;
        private String name;
        private String phone;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public int getCarry_state() {
            return carry_state;
        }

        public void setCarry_state(int carry_state) {
            this.carry_state = carry_state;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(int driver_id) {
            this.driver_id = driver_id;
        }

        public float getLatitude() {
            return latitude;
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public float getLongitude() {
            return longitude;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}

/*
 * Carries a list of car records and an int flag, havemorder, in addition to whatever BaseResult
 * provides. Each car record repeats the car fields of the nested car class in OrderDetailBean and
 * adds a select flag that starts as false.
 */
package com.ds.wuliu.driver.Result;

import java.util.List;

/**
 * Inherits from BaseResult, and adds only the flag and the car list on top of it.
 */
public class StationCarListBean extends BaseResult {

    private int havemorder;

    public int getHavemorder() {
        return havemorder;
    }

    public void setHavemorder(int havemorder) {
        this.havemorder = havemorder;
    }

    /**
     * Null until setCarInfoList is called. The getter returns the stored list itself, so callers
     * that add or remove cars change this result.
     */
    private List<StationCarBean> carInfoList;

    public List<StationCarBean> getCarInfoList() {
        return carInfoList;
    }

    public void setCarInfoList(List<StationCarBean> carInfoList) {
        this.carInfoList = carInfoList;
    }

    /**
     * Car entry in the list. Apart from select, its fields are plain values with no checks, so any
     * number, including zero or a negative value, is kept as given.
     */
    public static class StationCarBean {
        /**
         * A boxed Boolean initialised to false, so a new instance reports false. However,
         * setSelect accepts null, and a caller that then unboxes getSelect() into a boolean gets a
         * NullPointerException.
         */
        private Boolean select = false;

        public Boolean getSelect() {
            return select;
        }

        public void setSelect(Boolean select) {
            this.select = select;
        }

        private long add_time;
        private String brand_name;
        private int can_use;
        private double car_carry;
        private int car_id;
        private double car_length;
        private String car_number;
        private double car_volume;
        private int carry_state;
        private int drive_license;
        private int driver_id;
        private int is_del;
        private int state;
        private String type_name;

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public int getCan_use() {
            return can_use;
        }

        public void setCan_use(int can_use) {
            this.can_use = can_use;
        }

        public double getCar_carry() {
            return car_carry;
        }

        public void setCar_carry(double car_carry) {
            this.car_carry = car_carry;
        }

        public int getCar_id() {
            return car_id;
        }

        public void setCar_id(int car_id) {
            this.car_id = car_id;
        }

        public double getCar_length() {
            return car_length;
        }

        public void setCar_length(double car_length) {
            this.car_length = car_length;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public double getCar_volume() {
            return car_volume;
        }

        public void setCar_volume(double car_volume) {
            this.car_volume = car_volume;
        }

        public int getCarry_state() {
            return carry_state;
        }

        public void setCarry_state(int carry_state) {
            this.carry_state = carry_state;
        }

        public int getDrive_license() {
            return drive_license;
        }

        public void setDrive_license(int drive_license) {
            this.drive_license = drive_license;
        }

        public int getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(int driver_id) {
            this.driver_id = driver_id;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}

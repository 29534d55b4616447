/*
 * Holds one page of cars that can be offered for an order. Each car has its size values as numbers
 * and a client-side select flag for the chosen car.
 */
package com.ds.wuliu.driver.Result;

import java.util.List;

/**
 * Cars that can be offered for an order; havemorder is 1 while more pages follow.
 */
public class CarListCanuseBean {

    private int havemorder;
    private List<CarListBean> carList;

    public int getHavemorder() {
        return havemorder;
    }

    public List<CarListBean> getCarList() {
        return carList;
    }

    public static class CarListBean {

        /**
         * Numeric id here, unlike the text car_id in CarListBeans.
         */
        private int car_id;
        private String brand_name;
        private String car_number;
        private String type_name;
        /**
         * Length, load and volume are held as doubles, so they can be compared or formatted
         * without parsing, unlike the string fields of CarListBeans.
         */
        private double car_length;
        private double car_carry;
        private double car_volume;
        /**
         * 0 when the car is free for the order.
         */
        private int can_use;
        /**
         * state is separate from can_use; only can_use carries the free-for-the-order meaning.
         */
        private int state;
        /**
         * Set only on the client to mark the chosen car.
         */
        private boolean select;

        public int getCar_id() {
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

        public double getCar_length() {
            return car_length;
        }

        public double getCar_carry() {
            return car_carry;
        }

        public double getCar_volume() {
            return car_volume;
        }

        public int getCan_use() {
            return can_use;
        }

        public int getState() {
            return state;
        }

        /**
         * Named getSelect rather than isSelect as in the other beans; callers must use this name.
         */
        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

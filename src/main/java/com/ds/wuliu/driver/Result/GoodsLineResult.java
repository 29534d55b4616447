/*
 * Extends BaseResult's status fields with a driverAddressCount int and a list of LineBean records,
 * each giving send and receive provinces and cities with ids and an order count. The class only
 * stores and returns values. driverAddressCount is set separately from the list, so nothing here
 * keeps it equal to the list's size.
 */
package com.ds.wuliu.driver.Result;

import java.util.List;

public class GoodsLineResult extends BaseResult  {

    private int driverAddressCount;
    /**
     * Null until its setter runs, and kept by the reference passed in rather than copied.
     */
    private List<LineBean> driverAddressinfo;

    public int getDriverAddressCount() {
        return driverAddressCount;
    }

    public void setDriverAddressCount(int driverAddressCount) {
        this.driverAddressCount = driverAddressCount;
    }

    public List<LineBean> getDriverAddressinfo() {
        return driverAddressinfo;
    }

    public void setDriverAddressinfo(List<LineBean> driverAddressinfo) {
        this.driverAddressinfo = driverAddressinfo;
    }

    /**
     * Static nested record. id is an int while driver_id and orderCount are strings, so numeric
     * use of those two needs parsing, e.g. Integer.parseInt("3") gives 3 and non-numeric text
     * throws NumberFormatException.
     */
    public static class LineBean {

        private String driver_id;
        private int id;
        private String orderCount;
        private String receive_city;
        private String receive_province;
        private String send_city;
        private String send_province;

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getReceive_city() {
            return receive_city;
        }

        public void setReceive_city(String receive_city) {
            this.receive_city = receive_city;
        }

        public String getReceive_province() {
            return receive_province;
        }

        public void setReceive_province(String receive_province) {
            this.receive_province = receive_province;
        }

        public String getSend_city() {
            return send_city;
        }

        public void setSend_city(String send_city) {
            this.send_city = send_city;
        }

        public String getSend_province() {
            return send_province;
        }

        public void setSend_province(String send_province) {
            this.send_province = send_province;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}

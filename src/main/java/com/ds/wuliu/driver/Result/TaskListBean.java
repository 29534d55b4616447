/*
 * Models a driver's order list. TaskListBean wraps an int and a list of OrderListBean records, and
 * each record holds one order's cargo, parties, addresses, times and money fields. Apart from one
 * method, every accessor stores or returns its field unchanged, so values come out exactly as they
 * went in through the setters. The exception is getMarkup_ratio, which turns the stored double
 * into a percentage string, so that property reads back as a different type and scale than was
 * written. Nothing here validates fields or keeps them consistent with each other.
 */
package com.ds.wuliu.driver.Result;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Both fields hold their defaults, 0 and null, until a setter runs, so code that reads orderList
 * before setOrderList has been called must handle null.
 */
public class TaskListBean{

    private int havemorder;
    /**
     * The getter hands back this same list reference, so changes a caller makes to the returned
     * list are seen by everyone else holding this TaskListBean.
     */
    private List<OrderListBean> orderList;

    public int getHavemorder() {
        return havemorder;
    }

    public void setHavemorder(int havemorder) {
        this.havemorder = havemorder;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * This is a static nested class, so a record can be created and used on its own without an
     * enclosing TaskListBean.
     */
    public static class OrderListBean {

        /**
         * These three amounts are float, while money and total_money below are double. A float
         * keeps only about seven significant digits, so large values are stored inexactly:
         * 1234567.89 is held as 1234567.875.
         */
        private float bail_amount;
        private float poundage;
        private float driver_amount;
        /**
         * driver_money is a String, unlike the numeric driver_amount, so it comes back exactly as
         * set and must be parsed before any arithmetic.
         */
        private String driver_money;


        private int order_id;
        /**
         * All the time fields are long and default to 0 when never set, so a 0 here cannot be told
         * apart from a missing value.
         */
        private long add_time;
        private double cago_carry;
        private double cago_length;
        private String cago_name;
        private int cago_num;
        private double cago_volume;
        private String carpool_model;
        private double carry;
        private String cartype_name;
        private int company_id;
        private long complete_time;

        private int driver_eva;
        private int driver_id;
        private int is_complain;
        /**
         * is_pay is a double even though the other is_ fields are int, so any check on it compares
         * doubles.
         */
        private double is_pay;
        private int is_specific;
        private long specific_time;
        /**
         * This holds the raw ratio as set; only getMarkup_ratio converts it, and no other member
         * sees a percentage.
         */
        private double markup_ratio;
        private double money;

        /**
         * This accessor reads reduce_time, which is declared further down. Instance fields can be
         * used anywhere in the class body regardless of declaration order, so moving the field or
         * these accessors does not change behaviour.
         */
        public int getReduce_time() {
            return reduce_time;
        }

        public void setReduce_time(int reduce_time) {
            this.reduce_time = reduce_time;
        }

        private String order_name;
        private String order_num;
        private String recive_address;
        private String recive_area_name;
        private String recive_city_name;

        public float getBail_amount() {
            return bail_amount;
        }

        public void setBail_amount(float bail_amount) {
            this.bail_amount = bail_amount;
        }

        public float getPoundage() {
            return poundage;
        }

        public void setPoundage(float poundage) {
            this.poundage = poundage;
        }

        public float getDriver_amount() {
            return driver_amount;
        }

        public void setDriver_amount(float driver_amount) {
            this.driver_amount = driver_amount;
        }

        public String getDriver_money() {
            return driver_money;
        }

        public void setDriver_money(String driver_money) {
            this.driver_money = driver_money;
        }

        private int reduce_time;
        private String recive_name;
        private String recive_phone;
        private String recive_province_name;
        private long recive_time;
        private String send_address;
        private String send_area_name;
        private String send_city_name;
        private String send_name;
        private String send_phone;
        private String send_province_name;
        private long send_time;
        private int send_user_id;
        private long start_time;
        /**
         * state is returned as the raw int that was set; no meaning is mapped onto its values in
         * this class.
         */
        private int state;

        /**
         * specific_time is stored independently of is_specific, so setting one never updates the
         * other.
         */
        public long getSpecific_time() {
            return specific_time;
        }

        public void setSpecific_time(long specific_time) {
            this.specific_time = specific_time;
        }

        /**
         * total_money and money are kept separately from each other and from the float amounts
         * above; nothing in this class computes one from the others.
         */
        private double total_money;
        private int user_eva;

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public double getCago_carry() {
            return cago_carry;
        }

        public void setCago_carry(double cago_carry) {
            this.cago_carry = cago_carry;
        }

        public double getCago_length() {
            return cago_length;
        }

        public void setCago_length(double cago_length) {
            this.cago_length = cago_length;
        }

        public String getCago_name() {
            return cago_name;
        }

        public void setCago_name(String cago_name) {
            this.cago_name = cago_name;
        }

        public int getCago_num() {
            return cago_num;
        }

        public void setCago_num(int cago_num) {
            this.cago_num = cago_num;
        }

        public double getCago_volume() {
            return cago_volume;
        }

        public void setCago_volume(double cago_volume) {
            this.cago_volume = cago_volume;
        }

        public String getCarpool_model() {
            return carpool_model;
        }

        public void setCarpool_model(String carpool_model) {
            this.carpool_model = carpool_model;
        }

        public double getCarry() {
            return carry;
        }

        public void setCarry(double carry) {
            this.carry = carry;
        }

        public String getCartype_name() {
            return cartype_name;
        }

        public void setCartype_name(String cartype_name) {
            this.cartype_name = cartype_name;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public long getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(long complete_time) {
            this.complete_time = complete_time;
        }

        public int getDriver_eva() {
            return driver_eva;
        }

        public void setDriver_eva(int driver_eva) {
            this.driver_eva = driver_eva;
        }

        public int getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(int driver_id) {
            this.driver_id = driver_id;
        }

        public int getIs_complain() {
            return is_complain;
        }

        public void setIs_complain(int is_complain) {
            this.is_complain = is_complain;
        }

        public double getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(double is_pay) {
            this.is_pay = is_pay;
        }

        public int getIs_specific() {
            return is_specific;
        }

        public void setIs_specific(int is_specific) {
            this.is_specific = is_specific;
        }

        /**
         * This returns a String although setMarkup_ratio takes a double, so reading the property
         * back gives a formatted percentage, not the stored ratio. For example, a ratio of 0.15
         * gives "15.00" and 1.25 gives "125.00".
         */
        public String getMarkup_ratio() {
            // ratio is shown as a percentage with two decimals
            if (markup_ratio > 0.001) {
                // The pattern "#.00" forces two fraction digits but no integer digit. A ratio of
                // 0.005 becomes 0.5 percent and prints as ".50", not "0.50"; any digits past the
                // second decimal are rounded away.
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                return decimalFormat.format(markup_ratio*100);
            }
            // This fallback has no decimal places, so callers get "0" here but strings like
            // "15.00" from the formatted branch.
            return "0";
        }

        public void setMarkup_ratio(double markup_ratio) {
            this.markup_ratio = markup_ratio;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_name() {
            return order_name;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getRecive_address() {
            return recive_address;
        }

        public void setRecive_address(String recive_address) {
            this.recive_address = recive_address;
        }

        public String getRecive_area_name() {
            return recive_area_name;
        }

        public void setRecive_area_name(String recive_area_name) {
            this.recive_area_name = recive_area_name;
        }

        public String getRecive_city_name() {
            return recive_city_name;
        }

        public void setRecive_city_name(String recive_city_name) {
            this.recive_city_name = recive_city_name;
        }

        public String getRecive_name() {
            return recive_name;
        }

        public void setRecive_name(String recive_name) {
            this.recive_name = recive_name;
        }

        public String getRecive_phone() {
            return recive_phone;
        }

        public void setRecive_phone(String recive_phone) {
            this.recive_phone = recive_phone;
        }

        public String getRecive_province_name() {
            return recive_province_name;
        }

        public void setRecive_province_name(String recive_province_name) {
            this.recive_province_name = recive_province_name;
        }

        public long getRecive_time() {
            return recive_time;
        }

        public void setRecive_time(long recive_time) {
            this.recive_time = recive_time;
        }

        public String getSend_address() {
            return send_address;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }

        public String getSend_area_name() {
            return send_area_name;
        }

        public void setSend_area_name(String send_area_name) {
            this.send_area_name = send_area_name;
        }

        public String getSend_city_name() {
            return send_city_name;
        }

        public void setSend_city_name(String send_city_name) {
            this.send_city_name = send_city_name;
        }

        public String getSend_name() {
            return send_name;
        }

        public void setSend_name(String send_name) {
            this.send_name = send_name;
        }

        public String getSend_phone() {
            return send_phone;
        }

        public void setSend_phone(String send_phone) {
            this.send_phone = send_phone;
        }

        public String getSend_province_name() {
            return send_province_name;
        }

        public void setSend_province_name(String send_province_name) {
            this.send_province_name = send_province_name;
        }

        public long getSend_time() {
            return send_time;
        }

        public void setSend_time(long send_time) {
            this.send_time = send_time;
        }

        public int getSend_user_id() {
            return send_user_id;
        }

        public void setSend_user_id(int send_user_id) {
            this.send_user_id = send_user_id;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public double getTotal_money() {
            return total_money;
        }

        public void setTotal_money(double total_money) {
            this.total_money = total_money;
        }

        public int getUser_eva() {
            return user_eva;
        }

        public void setUser_eva(int user_eva) {
            this.user_eva = user_eva;
        }
    }
}

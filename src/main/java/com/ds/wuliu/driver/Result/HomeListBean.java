/*
 * Models a page of orders: a havemorder int and a list of OrderListBean records. Each record
 * bundles an order's ids, cargo measures, money amounts, sender and receiver details, times, state
 * and ratings as plain mutable fields. No method derives or checks a value: getters return what
 * setters stored, primitives stay 0 and strings null until set, and the order list is kept by the
 * reference passed in.
 */
package com.ds.wuliu.driver.Result;

import java.util.List;

public class HomeListBean {

    /**
     * Raw int; nothing in this class ties it to orderList, so its value must be read as sent, not
     * inferred from the list.
     */
    private int havemorder;
    /**
     * Null until setOrderList runs, so an empty page and an unset list differ: one has size 0, the
     * other is null.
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
     * Static nested class, so instances are created on their own and placed into orderList by the
     * caller.
     */
    public static class OrderListBean {

        /**
         * A date kept as text beside the numeric add_time; the two are separate fields and nothing
         * here keeps them consistent.
         */
        private String add_date;
        /**
         * Held as a long, so values past int range, such as 1500000000000, fit without overflow;
         * the same holds for the other time fields.
         */
        private long add_time;//下单时间
        /**
         * The cargo measures are doubles, so fractional values such as 2.5 are kept, while
         * cago_num below is a whole-number int.
         */
        private double cago_carry;
        private double cago_length;
        private String cago_name;//货物名称
        private int cago_num;//货物件数
        private double cago_volume;
        /**
         * Kept as text rather than a numeric code; no values are checked here.
         */
        private String carpool_model;
        /**
         * A double set independently of cago_carry; nothing in this class relates the two.
         */
        private double carry;
        private String cartype_name;//车型
        private int company_id;//公司id
        private long complete_time;//完成时间
        private int driver_eva;//司机评价
        /**
         * Raw int; this class gives its values no meaning and does no range check.
         */
        private int is_complain;
        /**
         * Held as a double, not a boolean, so tests on it must compare numbers; exact equality
         * works for whole values such as 0.0 and 1.0 because doubles hold small integers exactly.
         */
        private double is_pay;//是否已付款
        private int is_specific;//是否是指定订单
        /**
         * Stored as given; no method here applies it to money or total_money.
         */
        private double markup_ratio;
        /**
         * Stored independently of total_money; this class does not check that one follows from the
         * other.
         */
        private double money;
        /**
         * order_id is an int while order_num below is text; they are set separately and never
         * converted into each other here.
         */
        private int order_id;//订单id
        private String order_name;//订单名称
        private String order_num;//订单编号
        private String recive_address;//收货地址
        private String recive_area_name;//收货地址区镇
        private String recive_city_name;//收货地址城市
        private String recive_name;//收货人姓名
        private String recive_phone;//收货人电话
        private String recive_province_name;//收货地址省份
        private long recive_time;//收货时间
        private String send_address;//发货地址
        private String send_area_name;//发货地址区镇
        private String send_avatar_url;//用户头像路径
        private String send_city_name;//发货地址城市
        private String send_name;//发货人姓名
        private String send_phone;//发货人电话
        private String send_province_name;//发货地址省份
        private long send_time;//发货时间
        private int send_user_id;//货主id
        private long start_time;//开始时间
        /**
         * No transitions are enforced; the setter accepts any int, including 0, which is also the
         * value before any set.
         */
        private int state;//订单状态
        /**
         * Binary doubles cannot hold most decimal fractions exactly, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004, so sums of these amounts need rounding before display.
         */
        private double total_money;//总金额
        private int user_eva;//货主评价

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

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

        /**
         * Takes an int although the field is a double: Java widens it, so setCago_length(3) stores
         * 3.0, fractional lengths cannot be passed through this method, and the getter still
         * returns a double.
         */
        public void setCago_length(int cago_length) {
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

        /**
         * Returns 0 until set, so a zero here cannot be told apart from an explicitly stored zero.
         */
        public long getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(long complete_time) {
            this.complete_time = complete_time;
        }

        public int getDriver_eva() {
            return driver_eva;
        }

        /**
         * Accepts any int; no rating range is enforced, and the same holds for setUser_eva.
         */
        public void setDriver_eva(int driver_eva) {
            this.driver_eva = driver_eva;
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

        /**
         * Any double is stored as given, including fractional or negative values.
         */
        public void setIs_pay(double is_pay) {
            this.is_pay = is_pay;
        }

        public int getIs_specific() {
            return is_specific;
        }

        public void setIs_specific(int is_specific) {
            this.is_specific = is_specific;
        }

        public double getMarkup_ratio() {
            return markup_ratio;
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

        /**
         * Returns 0 for a record whose id was never set, so 0 cannot be relied on to mark a real
         * order.
         */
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

        public String getSend_avatar_url() {
            return send_avatar_url;
        }

        public void setSend_avatar_url(String send_avatar_url) {
            this.send_avatar_url = send_avatar_url;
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

        /**
         * Overwrites the state with no check against the previous value, so any state may follow
         * any other.
         */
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

        /**
         * Like the other setters, it stores the value with no validation and no effect on other
         * fields.
         */
        public void setUser_eva(int user_eva) {
            this.user_eva = user_eva;
        }
    }
}

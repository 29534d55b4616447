/*
 * Holds a driver's profile: UseInfoBean wraps one DriverinfoBean, which carries identity, account,
 * document image URLs, vehicle details and counters. Almost every accessor returns its field
 * unchanged. Two places behave differently: getAdd_time turns the stored long into a String, and
 * eva_point has two setters, one taking an int and one a float, both writing the same float field.
 * Fields are declared in several groups through the class, each with its getter and setter pair
 * nearby.
 */
package com.ds.wuliu.driver.Result;

public class UseInfoBean {

    /**
     * This is null until setDriverinfo is called. The getter returns the same object, so edits
     * made through it change this wrapper's data.
     */
    private DriverinfoBean driverinfo;

    public DriverinfoBean getDriverinfo() {
        return driverinfo;
    }

    public void setDriverinfo(DriverinfoBean driverinfo) {
        this.driverinfo = driverinfo;
    }

    /**
     * This is a static nested class, so it can be created on its own without a UseInfoBean.
     */
    public static class DriverinfoBean {

        private long add_time;
        private String avatar_url;
        /**
         * balance and recharge_amount are float, so large amounts are stored inexactly: 1234567.89
         * is held as 1234567.875.
         */
        private float balance;
        /**
         * driver_card, id_back and id_front are int fields kept apart from the matching *_url
         * strings. Setting a URL never changes its int partner, and setting the int never changes
         * the URL.
         */
        private int driver_card;
        private String driver_card_url;
        private int driver_id;
        /**
         * eva_point can be written through either setEva_point overload below; both store into
         * this float.
         */
        private float eva_point;
        private int id_back;
        private String id_back_url;
        private String id_card;
        private int id_front;
        private String id_front_url;
        private String name;
        private String password;
        private String phone;
        private String session_id;
        private String sex;
        private int state;
        private float recharge_amount;


        private String refuse_reason;

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public void setRefuse_reason(String refuse_reason) {
            this.refuse_reason = refuse_reason;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        /**
         * The string concatenation makes the getter return a String while the setter takes a long.
         * An unset time reads back as "0", and 1500 reads back as "1500".
         */
        public String getAdd_time() {
            return add_time + "";
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public float getBalance() {
            return balance;
        }

        public void setBalance(float balance) {
            this.balance = balance;
        }

        public int getDriver_card() {
            return driver_card;
        }

        public void setDriver_card(int driver_card) {
            this.driver_card = driver_card;
        }

        public String getDriver_card_url() {
            return driver_card_url;
        }

        public void setDriver_card_url(String driver_card_url) {
            this.driver_card_url = driver_card_url;
        }

        public int getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(int driver_id) {
            this.driver_id = driver_id;
        }

        public float getEva_point() {
            return eva_point;
        }

        /**
         * Java chooses the overload at compile time from the argument type. An int argument picks
         * this version and is widened to float; a float argument picks the version further down.
         * Ints above 16777216 may not survive the widening exactly: 16777217 is stored as
         * 16777216.0.
         */
        public void setEva_point(int eva_point) {
            this.eva_point = eva_point;
        }

        public int getId_back() {
            return id_back;
        }

        public void setId_back(int id_back) {
            this.id_back = id_back;
        }

        public String getId_back_url() {
            return id_back_url;
        }

        public void setId_back_url(String id_back_url) {
            this.id_back_url = id_back_url;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public int getId_front() {
            return id_front;
        }

        public void setId_front(int id_front) {
            this.id_front = id_front;
        }

        public String getId_front_url() {
            return id_front_url;
        }

        public void setId_front_url(String id_front_url) {
            this.id_front_url = id_front_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public float getRecharge_amount() {
            return recharge_amount;
        }

        public void setRecharge_amount(float recharge_amount) {
            this.recharge_amount = recharge_amount;
        }

        /**
         * This is the second setter for the same field. setEva_point(4) goes to the int version
         * above, and setEva_point(4.5f) comes here; both end up in eva_point.
         */
        public void setEva_point(float eva_point) {
            this.eva_point = eva_point;
        }

        /**
         * These fields are declared after the accessors above, which Java allows. is_type defaults
         * to 0 and the three URL strings default to null until set.
         */
        private int is_type;
        private String bussiness_pic_url;
        private String driver_back_url;
        private String driver_font_url;

        public int getIs_type() {
            return is_type;
        }

        public void setIs_type(int is_type) {
            this.is_type = is_type;
        }

        public String getBussiness_pic_url() {
            return bussiness_pic_url;
        }

        public void setBussiness_pic_url(String bussiness_pic_url) {
            this.bussiness_pic_url = bussiness_pic_url;
        }

        public String getDriver_back_url() {
            return driver_back_url;
        }

        public void setDriver_back_url(String driver_back_url) {
            this.driver_back_url = driver_back_url;
        }

        public String getDriver_font_url() {
            return driver_font_url;
        }

        public void setDriver_font_url(String driver_font_url) {
            this.driver_font_url = driver_font_url;
        }

        /**
         * The counters and carState default to 0. None of them is derived from other fields here,
         * so each holds whatever was last passed to its setter.
         */
        private int stationDriverCount;
        private int stationOrderCount;
        private int carState;
        private String driver_license_back;
        private String driver_license_font;

        public int getStationDriverCount() {
            return stationDriverCount;
        }

        public void setStationDriverCount(int stationDriverCount) {
            this.stationDriverCount = stationDriverCount;
        }

        public int getStationOrderCount() {
            return stationOrderCount;
        }

        public void setStationOrderCount(int stationOrderCount) {
            this.stationOrderCount = stationOrderCount;
        }

        public int getCarState() {
            return carState;
        }

        public void setCarState(int carState) {
            this.carState = carState;
        }

        public String getDriver_license_back() {
            return driver_license_back;
        }

        public void setDriver_license_back(String driver_license_back) {
            this.driver_license_back = driver_license_back;
        }

        public String getDriver_license_font() {
            return driver_license_font;
        }

        public void setDriver_license_font(String driver_license_font) {
            this.driver_license_font = driver_license_font;
        }

        private String brand_name;
        /**
         * car_length and car_carry are Strings here, unlike the double cargo sizes in
         * TaskListBean.OrderListBean. They must be parsed before any numeric use and may hold text
         * that a number parser rejects.
         */
        private String car_length;
        private String car_number;
        private String car_carry;
        /**
         * driverOrderCount is kept separately from stationOrderCount and stationDriverCount, and
         * setting one never updates the others.
         */
        private int driverOrderCount;
        private String type_name;
        private String true_name;
        private String company_name;//所属公司信息

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getCar_length() {
            return car_length;
        }

        public void setCar_length(String car_length) {
            this.car_length = car_length;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getCar_carry() {
            return car_carry;
        }

        public void setCar_carry(String car_carry) {
            this.car_carry = car_carry;
        }

        public int getDriverOrderCount() {
            return driverOrderCount;
        }

        public void setDriverOrderCount(int driverOrderCount) {
            this.driverOrderCount = driverOrderCount;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }
    }
}

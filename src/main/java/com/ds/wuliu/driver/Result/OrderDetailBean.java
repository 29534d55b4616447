/*
 * Holds one order's details as a tree of plain mutable objects: an outer wrapper with a single
 * order record, which carries cargo, pricing, sender and receiver fields plus optional nested
 * complaint and driver records, and the driver in turn holds an optional car record. Every member
 * is read and written through a getter and setter pair that stores or returns the field directly,
 * with no validation. Any reference that was never set comes back as null, and any number that was
 * never set comes back as zero. The one accessor that computes anything is getMarkup_ratio, which
 * turns the stored fraction into percentage text.
 */
package com.ds.wuliu.driver.Result;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Top-level wrapper whose only state is the order record.
 */
public class OrderDetailBean {

    /**
     * Stays null until setOrder is called, so code reading fields through getOrder() must check
     * for null first.
     */
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    /**
     * Stores the reference as given, with no copy, so later changes to the passed record are
     * visible through getOrder.
     */
    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Flat record for a single order. Amount fields mix float and double: poundage and the four
     * *_amount fields are floats, which hold roughly seven significant digits, while the money,
     * ratio and dimension fields are doubles. Copying a value between the two kinds can therefore
     * lose precision. The nested complaint and driver records are separate objects referenced by
     * field.
     */
    public static class OrderBean {


        /**
         * Defaults to 0.0f when never set; nothing in this class derives it from the other amounts
         * or from money.
         */
        private float poundage;

        public float getPoundage() {
            return poundage;
        }

        public void setPoundage(float poundage) {
            this.poundage = poundage;
        }



        /**
         * The four float amounts are independent values; no method here sums them or checks them
         * against money or total_money.
         */
        private float insurance_amount;
        private float bail_amount;
        private float support_amount;
        private float driver_amount;
        /**
         * A double, unlike the float driver_amount on the line above; the two are separate fields
         * and nothing here keeps them equal.
         */
        private double driver_money;
        /**
         * Kept as text, while the other status-like fields such as state and the is_* flags are
         * ints.
         */
        private String order_apply_status;

        private String remark;
        /**
         * Time fields in this record are stored as longs with no conversion, so their unit is
         * whatever the caller sets.
         */
        private long add_time;
        /**
         * The cago_* measures are separate doubles; cago_volume is stored on its own and is not
         * computed here from length, width and height.
         */
        private double cago_carry;
        private double cago_length;
        private double cago_width;
        private double cago_high;
        private String cago_name;
        private int cago_num;
        private double cago_volume;
        private int car_id;
        private String carpool_model;
        private double carry;
        private String cartype_name;
        private int company_id;
        /**
         * Null unless setComplain supplies one; is_complain is a separate int and is not kept in
         * step with this reference.
         */
        private ComplainBean complain;
        private double division_money;
        private double division_ratio;
        /**
         * Null unless set, and its own car field may also be null, so a chain such as
         * getDriver().getCar() needs a null check at each level.
         */
        private DriverBean driver;
        private int driver_eva;
        private int driver_id;
        /**
         * The is_* fields are plain ints, not booleans, so any value can be stored; the class does
         * not limit them to 0 and 1.
         */
        private int is_complain;
        private int is_pay;
        private int is_refuse;
        private int is_specific;
        /**
         * Stored as a raw fraction, but no getter returns this double; callers can only read it as
         * formatted text through getMarkup_ratio.
         */
        private double markup_ratio;
        private double money;
        private int order_id;
        private String order_name;
        private String order_num;
        private int reduce_time;
        private String recive_address;
        private String recive_area_name;
        private String recive_avatar_url;
        private String recive_city_name;
        private String recive_name;
        private String recive_phone;
        private String recive_province_name;
        private long recive_time;
        private int recive_user_id;
        /**
         * Held as text here, while the cargo dimensions and the nested car record hold lengths as
         * doubles.
         */
        private String car_length;
        private String send_address;
        private String send_area_name;
        private String send_avatar_url;
        private String send_city_name;
        private String send_name;
        private String send_phone;
        private String send_province_name;
        private long send_time;
        private int send_user_id;
        private long specific_time;
        /**
         * No range is enforced. ComplainBean, DriverBean and CarBean each have their own state
         * field, independent of this one.
         */
        private int state;
        private double total_money;
        private int user_eva;
        /**
         * Null until setPic_paths is called.
         */
        private List<String> pic_paths;

        public float getBail_amount() {
            return bail_amount;
        }

        public void setBail_amount(float bail_amount) {
            this.bail_amount = bail_amount;
        }

        public float getInsurance_amount() {
            return insurance_amount;
        }

        public void setInsurance_amount(float insurance_amount) {
            this.insurance_amount = insurance_amount;
        }


        public float getSupport_amount() {
            return support_amount;
        }

        public void setSupport_amount(float support_amount) {
            this.support_amount = support_amount;
        }

        public float getDriver_amount() {
            return driver_amount;
        }

        public void setDriver_amount(float driver_amount) {
            this.driver_amount = driver_amount;
        }

        public String getOrder_apply_status() {
            return order_apply_status;
        }

        public void setOrder_apply_status(String order_apply_status) {
            this.order_apply_status = order_apply_status;
        }

        public String getCar_length() {
            return car_length;
        }

        public void setCar_length(String car_length) {
            this.car_length = car_length;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the stored list itself rather than a copy, so additions or removals made through
         * it change this bean.
         */
        public List<String> getPic_paths() {
            return pic_paths;
        }

        public void setPic_paths(List<String> pic_paths) {
            this.pic_paths = pic_paths;
        }


        public int getReduce_time() {
            return reduce_time;
        }

        public void setReduce_time(int reduce_time) {
            this.reduce_time = reduce_time;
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

        public void setCago_length(double cago_length) {
            this.cago_length = cago_length;
        }

        public double getCago_width() {
            return cago_width;
        }

        public void setCago_width(double cago_width) {
            this.cago_width = cago_width;
        }

        public double getCago_high() {
            return cago_high;
        }

        public void setCago_high(double cago_high) {
            this.cago_high = cago_high;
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

        public int getCar_id() {
            return car_id;
        }

        public void setCar_id(int car_id) {
            this.car_id = car_id;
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

        public ComplainBean getComplain() {
            return complain;
        }

        public void setComplain(ComplainBean complain) {
            this.complain = complain;
        }

        /**
         * division_money and division_ratio are stored separately; this class does not compute
         * either one from the other or from money.
         */
        public double getDivision_money() {
            return division_money;
        }

        public void setDivision_money(double division_money) {
            this.division_money = division_money;
        }

        public double getDivision_ratio() {
            return division_ratio;
        }

        public void setDivision_ratio(double division_ratio) {
            this.division_ratio = division_ratio;
        }

        public DriverBean getDriver() {
            return driver;
        }

        public void setDriver(DriverBean driver) {
            this.driver = driver;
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

        public double getDriver_money() {
            return driver_money;
        }

        public void setDriver_money(double driver_money) {
            this.driver_money = driver_money;
        }

        public int getIs_complain() {
            return is_complain;
        }

        public void setIs_complain(int is_complain) {
            this.is_complain = is_complain;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getIs_refuse() {
            return is_refuse;
        }

        public void setIs_refuse(int is_refuse) {
            this.is_refuse = is_refuse;
        }

        public int getIs_specific() {
            return is_specific;
        }

        public void setIs_specific(int is_specific) {
            this.is_specific = is_specific;
        }

        // Ratio shown as a percentage with one decimal place
        public String getMarkup_ratio() {
            // The pattern forces at least one integer digit and exactly one fraction digit, with
            // no grouping separator, and the leading # marks put no cap on the number of integer
            // digits. The symbols come from the default locale, so the decimal separator can be a
            // comma on some devices.
            DecimalFormat df = new DecimalFormat("######0.0");
            // Zero short-circuits to "0" rather than the "0.0" the pattern would produce; negative
            // zero also compares equal to 0 and takes this branch.
            if (markup_ratio == 0) {
                return "0";
            }
            // Scales the fraction to a percentage, then rounds to one decimal place using
            // DecimalFormat's default half-even mode. For example, 0.25 becomes 25.0 and prints
            // "25.0", 0.1234 becomes about 12.34 and prints "12.3", and 1.5 prints "150.0".
            return df.format((markup_ratio*100));
        }

        /**
         * Takes a double while the matching getter returns a String, so the two do not pair as one
         * same-typed property.
         */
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

        public String getRecive_avatar_url() {
            return recive_avatar_url;
        }

        public void setRecive_avatar_url(String recive_avatar_url) {
            this.recive_avatar_url = recive_avatar_url;
        }
        public  String getSend_avatar_url() {
            return send_avatar_url;
        }
        public  void setSend_avatar_url(String send_avatar_url) {
            this.send_avatar_url = send_avatar_url;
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

        public int getRecive_user_id() {
            return recive_user_id;
        }

        public void setRecive_user_id(int recive_user_id) {
            this.recive_user_id = recive_user_id;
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

        public long getSpecific_time() {
            return specific_time;
        }

        public void setSpecific_time(long specific_time) {
            this.specific_time = specific_time;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * total_money is an independent field; it is not derived here from money, the ratios or
         * the float amounts.
         */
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

        /**
         * Complaint attached to an order, reachable only through the order's complain field. Its
         * order_id and driver_id are stored independently of the enclosing order's ids, and
         * nothing here checks that they match.
         */
        public static class ComplainBean {

            private long add_time;
            private int complain_id;
            private String content;
            private int driver_id;
            private int order_id;
            private int state;
            private String tag;

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Declared among the accessors rather than with the other fields; its position has no
             * effect on behaviour, and it defaults to 0 like the other ids.
             */
            private int user_id;

            public long getAdd_time() {
                return add_time;
            }

            public void setAdd_time(long add_time) {
                this.add_time = add_time;
            }

            public int getComplain_id() {
                return complain_id;
            }

            public void setComplain_id(int complain_id) {
                this.complain_id = complain_id;
            }

            public int getDriver_id() {
                return driver_id;
            }

            public void setDriver_id(int driver_id) {
                this.driver_id = driver_id;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }

        /**
         * Driver attached to an order, holding identity, contact, balance and rating fields plus
         * an optional car record. Its driver_id and company_id are stored separately from the
         * matching fields on the order, with no check that they agree.
         */
        public static class DriverBean {

            private long add_time;
            /**
             * avatar, driver_card, id_back and id_front are ints here, whereas the order's avatar
             * fields are Strings.
             */
            private int avatar;
            /**
             * Read and written only as a whole value; no method here adds to or subtracts from it.
             */
            private double balance;
            /**
             * Null until setCar is called.
             */
            private CarBean car;
            private int company_id;
            /**
             * A whole-number int that this class neither computes nor updates.
             */
            private int distance;
            private int driver_card;
            private int driver_id;
            private int eva_point;
            private int id_back;
            private String id_card;
            private int id_front;
            private String name;
            private String password;
            private String phone;
            private String sex;
            private int state;

            public long getAdd_time() {
                return add_time;
            }

            public void setAdd_time(long add_time) {
                this.add_time = add_time;
            }

            public int getAvatar() {
                return avatar;
            }

            public void setAvatar(int avatar) {
                this.avatar = avatar;
            }

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }

            public CarBean getCar() {
                return car;
            }

            public void setCar(CarBean car) {
                this.car = car;
            }

            public int getCompany_id() {
                return company_id;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public int getDriver_card() {
                return driver_card;
            }

            public void setDriver_card(int driver_card) {
                this.driver_card = driver_card;
            }

            public int getDriver_id() {
                return driver_id;
            }

            public void setDriver_id(int driver_id) {
                this.driver_id = driver_id;
            }

            public int getEva_point() {
                return eva_point;
            }

            public void setEva_point(int eva_point) {
                this.eva_point = eva_point;
            }

            public int getId_back() {
                return id_back;
            }

            public void setId_back(int id_back) {
                this.id_back = id_back;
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

            /**
             * Car owned by the driver record. It has the same fields and types as
             * StationCarListBean.StationCarBean, except that it lacks the select flag. The two
             * classes share no code, so a change to one is not reflected in the other.
             */
            public static class CarBean {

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
                /**
                 * is_del, can_use, carry_state and state are plain ints with no range enforced
                 * here.
                 */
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
    }

}

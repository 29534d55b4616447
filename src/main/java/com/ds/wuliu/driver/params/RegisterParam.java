/*
 * Holds phone, vcode, password, name, id_card, id_front, id_back, driver_card and user_id, all
 * strings that are null until set. phone, id_front, id_back and driver_card have getters as well
 * as setters, so they can be read back after being set. The other five fields can only be set.
 */
package com.ds.wuliu.driver.params;

public class RegisterParam extends BaseParam {

    private String phone;
    private String vcode;
    private String password;
    private String name;
    private String id_card;
    private String id_front;
    private String id_back;
    private String driver_card;
    private String user_id;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getId_front() {
        return id_front;
    }

    public void setId_front(String id_front) {
        this.id_front = id_front;
    }

    public String getId_back() {
        return id_back;
    }

    public void setId_back(String id_back) {
        this.id_back = id_back;
    }

    public String getDriver_card() {
        return driver_card;
    }

    public void setDriver_card(String driver_card) {
        this.driver_card = driver_card;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

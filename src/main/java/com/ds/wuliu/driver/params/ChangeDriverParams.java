/*
 * Holds id_card, name, id_front, id_back, avatar and driver_card as strings, each null until set.
 * Every field except avatar also has a getter, so its value can be read back after it is set.
 */
package com.ds.wuliu.driver.params;

public class ChangeDriverParams extends BaseParam {

    private String id_card;
    private String name;
    private String id_front;
    private String id_back;
    private String avatar;
    private String driver_card;

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDriver_card() {
        return driver_card;
    }

    public void setDriver_card(String driver_card) {
        this.driver_card = driver_card;
    }
}

/*
 * Holds name and id_card as strings, and id_front, id_back, driver_font and driver_back as ints.
 * The ints read 0 until set, so a field left unset cannot be told apart from one set to 0.
 */
package com.ds.wuliu.driver.params;

public class DriverAuthParams extends BaseParam {

    private String name;
    private String id_card;
    private int id_front;
    private int id_back;
    private int driver_font;
    private int driver_back;

    public void setName(String name) {
        this.name = name;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setId_front(int id_front) {
        this.id_front = id_front;
    }

    public void setId_back(int id_back) {
        this.id_back = id_back;
    }

    public void setDriver_font(int driver_font) {
        this.driver_font = driver_font;
    }

    public void setDriver_back(int driver_back) {
        this.driver_back = driver_back;
    }
}

/*
 * Holds station_id, id_front, id_back and bussiness_pic as ints, and name, id_card and
 * company_name as strings. The ints read 0 until set and the strings read null, so an unset int
 * cannot be told apart from a real 0.
 */
package com.ds.wuliu.driver.params;

public class StationAuthParams extends BaseParam {

    private int station_id;
    private String name;
    private String id_card;
    private int id_front;
    private int id_back;
    private String company_name;
    private int bussiness_pic;

    public void setStation_id(int station_id) {
        this.station_id = station_id;
    }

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

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setBussiness_pic(int bussiness_pic) {
        this.bussiness_pic = bussiness_pic;
    }
}

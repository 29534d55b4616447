package com.ds.wuliu.driver.Result;

/**
 * A province or city entry; the ids come as strings and are parsed by the callers.
 */
public class ChooseCityBean {

    private String name;
    private String province_id;
    private String city_id;
    /**
     * Set only on the client to mark the chosen entry.
     */
    private boolean choose;

    public String getName() {
        return name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

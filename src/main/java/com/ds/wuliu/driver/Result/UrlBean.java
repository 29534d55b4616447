/*
 * Holds four image URL strings, for the avatar, the driver card and the front and back of an ID,
 * with plain accessors that return each value as set, or null if it was never set.
 */
package com.ds.wuliu.driver.Result;

/**
 * The same four names also exist as fields on UseInfoBean.DriverinfoBean, but each class keeps its
 * own copies and nothing here moves values between them.
 */
public class UrlBean {

    private String avatar_url;
    private String driver_card_url;
    private String id_front_url;
    private String id_back_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getDriver_card_url() {
        return driver_card_url;
    }

    public void setDriver_card_url(String driver_card_url) {
        this.driver_card_url = driver_card_url;
    }

    public String getId_front_url() {
        return id_front_url;
    }

    public void setId_front_url(String id_front_url) {
        this.id_front_url = id_front_url;
    }

    public String getId_back_url() {
        return id_back_url;
    }

    public void setId_back_url(String id_back_url) {
        this.id_back_url = id_back_url;
    }
}

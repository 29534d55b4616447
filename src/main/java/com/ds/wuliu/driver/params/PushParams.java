/*
 * Holds user_id, user_type, type and push_id as strings on top of BaseParam's driver_id and sign;
 * each is null until its setter is called.
 */
package com.ds.wuliu.driver.params;

public class PushParams extends BaseParam {

    private String user_id;
    private String user_type;
    private String type;
    private String push_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }
}

/*
 * Holds id, state and user_type as strings on top of BaseParam's driver_id and sign.
 */
package com.ds.wuliu.driver.params;

public class CheckParam extends BaseParam {

    private String id;
    private String state;
    private String user_type;

    public void setId(String id) {
        this.id = id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}

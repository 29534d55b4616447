/*
 * Holds user_id, user_type and page as strings, each null until its setter is called.
 */
package com.ds.wuliu.driver.params;

public class ChangePassParams extends BaseParam {

    private String user_id;
    private String user_type;
    private String page;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setPage(String page) {
        this.page = page;
    }
}

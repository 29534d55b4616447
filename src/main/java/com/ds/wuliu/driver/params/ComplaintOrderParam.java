/*
 * Holds order_id, type, user_id, content, tag and user_type, all strings that are null until set.
 * Nothing is validated here, so an empty content or tag is stored as given.
 */
package com.ds.wuliu.driver.params;

public class ComplaintOrderParam extends BaseParam {

    private String order_id;
    private String type;
    private String user_id;
    private String content;
    private String tag;
    private String user_type;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}

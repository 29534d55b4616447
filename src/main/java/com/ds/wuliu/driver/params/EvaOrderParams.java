/*
 * Holds order_id, user_id, type, content, tag and an int point. point reads 0 until setPoint is
 * called, and no range is enforced, so any int, including a negative one, is stored.
 */
package com.ds.wuliu.driver.params;

public class EvaOrderParams extends BaseParam {

    private String user_id;
    private String type;
    private String content;
    private int point;
    private String tag;
    private String order_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}

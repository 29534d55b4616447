/*
 * Holds content, which can be read through getContent, and user_id; both are strings that are null
 * until set.
 */
package com.ds.wuliu.driver.params;

public class MysayParams extends BaseParam {

    private String content;
    private String user_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

/*
 * Holds third_id, third_type, avatar, name and type as strings on top of BaseParam's fields. Each
 * stays null until its setter is called, and none can be read back through this class.
 */
package com.ds.wuliu.driver.params;

public class ThirdLoginParams extends BaseParam {

    private String third_id;
    private String third_type;
    private String avatar;
    private String name;
    private String type;

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public void setThird_type(String third_type) {
        this.third_type = third_type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Wraps one string type, which is null until setType is called.
 */
package com.ds.wuliu.driver.params;

public class UploadParam extends BaseParam {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Wraps one string key, which is null until setKey is called.
 */
package com.ds.wuliu.driver.params;

public class SaySignParams extends BaseParam {

    private String key;

    public void setKey(String key) {
        this.key = key;
    }
}

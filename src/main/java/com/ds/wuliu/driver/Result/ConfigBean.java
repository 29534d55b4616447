package com.ds.wuliu.driver.Result;

/**
 * One system config entry of ConfigListResult.
 */
public class ConfigBean {

    private String value;

    public String getValue() {
        return value;
    }
}

package com.ds.wuliu.driver.params;

/**
 * Common request fields; subclasses add their own, and every non-null field is posted.
 */
public class BaseParam {

    private String driver_id;
    private String sign;

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

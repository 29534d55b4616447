package com.ds.wuliu.driver.Result;

/**
 * Reply of the Alipay order request; data carries the signed order string.
 */
public class AliOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }
    }
}

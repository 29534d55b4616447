package com.ds.wuliu.driver.Result;

/**
 * One bill row; currentTime is in milliseconds since the epoch.
 */
public class BillBean {

    private String title;
    private long currentTime;
    private double amount;
    private double before_amount;

    public String getTitle() {
        return title;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public double getAmount() {
        return amount;
    }

    public double getBefore_amount() {
        return before_amount;
    }
}

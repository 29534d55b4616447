package com.ds.wuliu.driver.view.Mine.money;

import java.util.List;

/**
 * Wallet balance with one page of cash records; havemorder is above 0 while more pages follow.
 */
public class CashBean {

    private int havemorder;
    private float balance;
    private List<CashListBean> cashList;

    public int getHavemorder() {
        return havemorder;
    }

    public float getBalance() {
        return balance;
    }

    public List<CashListBean> getCashList() {
        return cashList;
    }

    public static class CashListBean {

        /**
         * Formatted as yyyy-MM-dd..., the adapter cuts year, month and day out of it.
         */
        private String add_time;
        private String subject;
        private double price;

        public String getAdd_time() {
            return add_time;
        }

        public String getSubject() {
            return subject;
        }

        public double getPrice() {
            return price;
        }
    }
}

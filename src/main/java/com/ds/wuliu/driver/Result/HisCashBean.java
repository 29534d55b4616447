package com.ds.wuliu.driver.Result;

import java.util.List;

/**
 * Withdrawal history; havemorder is 1 while more pages follow.
 */
public class HisCashBean {

    private int havemorder;
    private List<WithdrawListBean> withdrawList;

    public int getHavemorder() {
        return havemorder;
    }

    public List<WithdrawListBean> getWithdrawList() {
        return withdrawList;
    }

    public static class WithdrawListBean {

        /**
         * Milliseconds since the epoch.
         */
        private long add_time;
        private String price;
        /**
         * 0 under review, 1 approved, 2 paid out.
         */
        private int state;

        public long getAdd_time() {
            return add_time;
        }

        public String getPrice() {
            return price;
        }

        public int getState() {
            return state;
        }
    }
}

package com.ds.wuliu.driver.Result;

import java.util.List;

/**
 * One page of bills; havemorder is 1 while more pages follow.
 */
public class BillResult {

    private int havemorder;
    private List<BillBean> list;

    public int getHavemorder() {
        return havemorder;
    }

    public List<BillBean> getList() {
        return list;
    }
}

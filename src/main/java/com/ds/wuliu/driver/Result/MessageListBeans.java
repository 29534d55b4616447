/*
 * Holds one page of evaluations. Each evaluation is tied to an order by id and order_num and
 * carries the rater's name, avatar, point, tags and text.
 */
package com.ds.wuliu.driver.Result;

import java.util.List;

/**
 * One page of evaluations; havemorder is 1 while more pages follow.
 */
public class MessageListBeans {

    private int havemorder;
    private List<EvaluationListBean> evaluationList;

    public int getHavemorder() {
        return havemorder;
    }

    public List<EvaluationListBean> getEvaluationList() {
        return evaluationList;
    }

    public static class EvaluationListBean {

        /**
         * Order id.
         */
        private int id;
        /**
         * Order number as text, separate from the numeric id.
         */
        private String order_num;
        private String name;
        private String avatar_url;
        private int eva_point;
        /**
         * Comma separated tags.
         */
        private String tag;
        private String content;
        /**
         * add_time is text here, unlike the millisecond long timestamps in the other beans, so it
         * cannot be formatted as a Date without parsing first.
         */
        private String add_time;

        public int getId() {
            return id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getName() {
            return name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getEva_point() {
            return eva_point;
        }

        public String getTag() {
            return tag;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}

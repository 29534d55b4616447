package com.ds.wuliu.driver.Result;

import java.util.List;

/**
 * One page of messages; havemorder is 1 while more pages follow.
 */
public class MessageBean {

    private int havemorder;
    private List<MessageListBean> messageList;

    public int getHavemorder() {
        return havemorder;
    }

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public static class MessageListBean {

        private String title;
        private String content;
        /**
         * Part of content to highlight; may be empty.
         */
        private String keyword;
        /**
         * Milliseconds since the epoch.
         */
        private long send_time;
        /**
         * 1 order, 2 car, 3 identity, 4 wallet.
         */
        private int m_type;
        private int is_read;
        /**
         * Id of the thing the message is about, such as the order id.
         */
        private int third_id;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getKeyword() {
            return keyword;
        }

        public long getSend_time() {
            return send_time;
        }

        public int getM_type() {
            return m_type;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getThird_id() {
            return third_id;
        }
    }
}

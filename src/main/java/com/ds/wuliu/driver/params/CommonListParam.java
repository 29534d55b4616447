package com.ds.wuliu.driver.params;

import java.util.List;

/**
 * Also parsed from the reply of the common-route request: usuallyaddress holds the saved routes.
 */
public class CommonListParam extends BaseParam {

    private List<CommonListBean> usuallyaddress;

    public List<CommonListBean> getUsuallyaddress() {
        return usuallyaddress;
    }

    public static class CommonListBean {

        private String send_province;
        private String send_city;
        /**
         * Set only on the client to mark the chosen row; the server does not send it.
         */
        private boolean choose;

        public String getSend_province() {
            return send_province;
        }

        public String getSend_city() {
            return send_city;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}

package com.ds.wuliu.driver.Result;

import java.util.List;

/**
 * Config values for one key, such as evaluation tags or bank names.
 */
public class SaySignBean {

    private List<ConfigListBean> configList;

    public List<ConfigListBean> getConfigList() {
        return configList;
    }

    public static class ConfigListBean {

        private String value;
        /**
         * Set only on the client to mark the chosen value.
         */
        private boolean select;

        public String getValue() {
            return value;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

/*
 * Only the nested ValueBean is used: an amount string plus a selected flag, both settable so the
 * app can build the list itself.
 */
package com.ds.wuliu.driver.Result;

/**
 * Holder of ValueBean, the top-up amounts offered for choice.
 */
public class SelectMoneyResult {

    public static class ValueBean {

        private String value;
        private boolean selected;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

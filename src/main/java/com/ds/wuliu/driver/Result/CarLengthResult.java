package com.ds.wuliu.driver.Result;

import java.util.List;

/**
 * Car lengths for one car type; the list is sent under the key carTypeList.
 */
public class CarLengthResult {

    private List<CarLengthBean> carTypeList;

    public List<CarLengthBean> getCarTypeList() {
        return carTypeList;
    }

    public static class CarLengthBean {

        private String value;
        private String unit;
        /**
         * Set only on the client to mark the chosen length.
         */
        private boolean select;

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

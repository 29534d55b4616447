package com.ds.wuliu.driver.Result;

import java.util.List;

/**
 * Car types offered for choice.
 */
public class TypeBean {

    private List<CartypeListBean> cartypeList;

    public List<CartypeListBean> getCartypeList() {
        return cartypeList;
    }

    public static class CartypeListBean {

        private int cartype_id;
        private String name;
        /**
         * Set only on the client to mark the chosen type.
         */
        private boolean select;

        public int getCartype_id() {
            return cartype_id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

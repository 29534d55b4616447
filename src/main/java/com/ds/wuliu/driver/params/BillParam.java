/*
 * Holds rechare_id, type, page and user_type as strings. Here page is a String, unlike the int
 * page in several other params, so callers pass the page number already formatted.
 */
package com.ds.wuliu.driver.params;

public class BillParam extends BaseParam {

    private String rechare_id;
    private String type;
    private String page;
    private String user_type;

    public void setRechare_id(String rechare_id) {
        this.rechare_id = rechare_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}

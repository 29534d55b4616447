/*
 * Holds old_password and new_password, but only new_password can be read back, through
 * getNew_password.
 */
package com.ds.wuliu.driver.params;

public class NewPassParams2 extends BaseParam {

    private String old_password;
    private String new_password;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}

package com.ds.wuliu.driver.Result;

/**
 * A tag text with its checked state, built by the app for the tag grids.
 */
public class ChooseString {

    private String name;
    private boolean check;

    public ChooseString(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

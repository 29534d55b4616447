/*
 * Holds the common response status: message, code, a havemore int and a result string, all plain
 * mutable properties with no checks, plus a toString that formats most of them.
 */
package com.ds.wuliu.driver.Result;

public class BaseResult {
    private String message;
    private String code;

    public int getHavemore() {
        return havemore;
    }

    public void setHavemore(int havemore) {
        this.havemore = havemore;
    }

    private int havemore;



    public String getMessage() {
        return message;
    }

    public void setMessage(String  message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "message:"+message+",code:"+code+",havemore:"+havemore;
    }
}

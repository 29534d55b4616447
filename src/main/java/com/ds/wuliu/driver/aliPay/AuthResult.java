/*
 * Parses an Alipay auth result map into plain strings. The constructor first copies the three
 * known top-level entries. If result was present, it then splits result on & and passes each
 * result_code or auth_code pair to getValue, which drops the key prefix. All fields are set once
 * in the constructor and are only read after that.
 */
package com.ds.wuliu.driver.aliPay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权返回结果：resultStatus、result、memo；result 为 key=value&key=value 形式，
 * 其中 result_code（200 为授权成功）与 auth_code 另行取出
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 为 true 时去掉 result 中各值两端的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null instead of throwing.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        // Without result there are no pairs to scan, so the result code and auth code stay null.
        if (result == null) {
            return;
        }
        // If a key appears in more than one pair, the last one wins, because each match overwrites
        // the field.
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            } else if (value.startsWith("auth_code=")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        // The length check keeps a lone quote, which both starts and ends with a quote, from
        // reaching substring(1, 0), which would throw. Example: for auth_code="ab", cutting the
        // 10-character prefix gives "ab", and stripping the quotes gives ab.
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}

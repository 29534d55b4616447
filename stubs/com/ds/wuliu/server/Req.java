// Part of the backend stand-in (a plain stand-in for the app's server, see Backend).
package com.ds.wuliu.server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

/**
 * One request as an endpoint sees it: the form fields (or the text parts of a multipart upload),
 * the uploaded file if any, and the backend with its state.
 */
public class Req {

    public final Backend backend;
    public final State state;
    /** Route key, e.g. "driver/security/login" or "pay/gotoPay". */
    public final String path;
    private final Map<String, String> fields;
    private final byte[] fileBytes;
    private final String fileName;
    private final String fileType;
    int havemore;

    Req(Backend backend, String path, Map<String, String> fields, byte[] fileBytes, String fileName, String fileType) {
        this.backend = backend;
        this.state = backend.state;
        this.path = path;
        this.fields = fields;
        this.fileBytes = fileBytes;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public Map<String, String> fields() {
        return Collections.unmodifiableMap(fields);
    }

    public boolean has(String key) {
        String v = fields.get(key);
        return v != null && !v.trim().isEmpty();
    }

    /** The field, trimmed; null when absent. */
    public String get(String key) {
        String v = fields.get(key);
        return v == null ? null : v.trim();
    }

    /** The field, trimmed; def when absent or empty. */
    public String get(String key, String def) {
        return has(key) ? get(key) : def;
    }

    /** The field, trimmed; Fail "缺少参数" when absent or empty. */
    public String need(String key) throws Fail {
        if (!has(key)) {
            throw Fail.of("缺少参数");
        }
        return get(key);
    }

    public int getInt(String key, int def) {
        try {
            return has(key) ? (int) Double.parseDouble(get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The field as an int; Fail "缺少参数" when absent, empty or not a number. */
    public int needInt(String key) throws Fail {
        try {
            return (int) Double.parseDouble(need(key));
        } catch (NumberFormatException e) {
            throw Fail.of("缺少参数");
        }
    }

    public long getLong(String key, long def) {
        try {
            return has(key) ? (long) Double.parseDouble(get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(String key, double def) {
        try {
            return has(key) ? Double.parseDouble(get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Bytes of the uploaded "file" part; null when the request has none. */
    public byte[] fileBytes() {
        return fileBytes;
    }

    public String fileName() {
        return fileName;
    }

    public String fileType() {
        return fileType;
    }

    /**
     * The account that the request names by the first present of the given id fields (default
     * driver_id, station_id, user_id); Fail "100" (log in again) when none names a known account.
     */
    public JsonObject account(String... idFields) throws Fail {
        if (idFields.length == 0) {
            idFields = new String[]{"driver_id", "station_id", "user_id"};
        }
        for (String f : idFields) {
            if (has(f)) {
                JsonObject a = state.account(getInt(f, 0));
                if (a != null) {
                    return a;
                }
            }
        }
        throw new Fail("100", "登录已失效，请重新登录");
    }

    /** Sets the envelope's havemore (list endpoints). */
    public void havemore(int value) {
        havemore = value;
    }
}

/*
 * Wraps a new Gson per call: one method serializes any object to JSON, and the other parses JSON
 * into the given class, returning null on any exception.
 */
package com.ds.wuliu.driver.Utils;

import com.google.gson.Gson;

/**
 * Gson 工具：对象转字符串，字符串转对象（解析失败返回 null）
 */
public class GsonTools {

    public static String createGsonString(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        try {
            return new Gson().fromJson(gsonString, cls);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Builds Retrofit clients on addresses rewritten by Settings.url, and turns a parameter object
 * into a form map and its MD5 signature. getPostMap collects the field values; getMapParams sorts
 * their names, drops sign, joins the pairs and hashes the result.
 */
package com.ds.wuliu.driver.Utils;

import android.content.Context;

import com.ds.wuliu.driver.Common.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求与参数工具
 */
public class CommonUtils {

    /** 接口地址上的 Retrofit（地址由 Settings 指向后台） */
    public static Retrofit buildRetrofit(String url, Context context) {
        // Each call builds a new client that logs full request and response bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Settings.url(url))
                .build();
    }

    /** 参数签名：除 sign 外各个有值的参数按名称排序，key=value 用 & 连接后取 MD5 */
    public static String getMapParams(Object param) {
        // Example: fields b=2, a=1 and a set sign give the text a=1&b=2, whose MD5 is returned;
        // null fields are already left out by getPostMap.
        Map<String, Object> sorted = new TreeMap<>(getPostMap(param));
        // Removing sign keeps the signature from covering itself.
        sorted.remove("sign");
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return MD5(builder.toString());
    }

    /** 参数对象（含父类）中每个有值的字段，以字符串形式放入表单 */
    public static Map<String, Object> getPostMap(Object param) {
        Map<String, Object> map = new HashMap<>();
        // The subclass is read before its parents, so on a name clash the subclass value is kept.
        for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Skips static fields and synthetic ones, such as an inner class's outer
                // reference.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(param);
                    if (value != null && !map.containsKey(field.getName())) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps negative bytes at two lowercase hex digits, giving 32 characters
                // for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmpty(String s) {
        // Text made only of whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static String getTimeFormat(Date date, String pattern) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe,
        // across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}

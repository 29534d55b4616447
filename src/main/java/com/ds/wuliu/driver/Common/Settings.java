/*
 * Holds app-wide settings as static fields that MyApplication overwrites at start-up, and rewrites
 * hard-coded addresses onto SERVER.
 */
package com.ds.wuliu.driver.Common;

import android.os.Environment;

/**
 * 应用设置：临时目录、屏幕宽度，以及后台服务器的地址
 */
public class Settings {

    /** 拍照、裁剪用的临时目录 */
    public static String TEMP_PATH = Environment.getExternalStorageDirectory() + "/wuliu/temp";

    /** 屏幕宽度（像素），启动时由 MyApplication 写入 */
    public static int DISPLAY_WIDTH = 720;

    /** 后台服务器：代码里写的每个接口和支付地址都指向这里（默认本机的后台替身；别的服务器用 https） */
    public static String SERVER = System.getProperty("wuliu.server", "http://127.0.0.1:8086/");

    /** 把代码里写死的地址换成 SERVER 上的同一路径 */
    public static String url(String coded) {
        // Only a leading http or https scheme and host followed by a slash is swapped for SERVER,
        // keeping the path; any other text comes back unchanged.
        return coded.replaceFirst("^https?://[^/]+/", SERVER);
    }
}

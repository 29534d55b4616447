package com.ds.wuliu.driver.Common;

/**
 * 常量
 */
public class Constants {

    /** 当前拍照图片的文件名，拍照前由各页面写入 */
    public static String PICTURE_TMPURL = "";
}

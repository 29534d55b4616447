/*
 * Copies files in 8 KB chunks, overwriting the target and creating its folders, and cuts the bare
 * file name out of a path.
 */
package com.ds.wuliu.driver.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 把 src 复制到 dest（覆盖），成功返回 true
     */
    public static boolean copyFile(File src, File dest) {
        // A missing source returns false before the target is touched.
        if (src == null || !src.exists() || dest == null) {
            return false;
        }
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the file; only the len bytes read are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取路径中的文件名（不含扩展名），如 /a/b/c.jpg 得到 c
     */
    public static String getFileNameByPath(String path) {
        // With no separator the index is -1, so the whole path is used.
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 leaves a name whose only dot comes first, such as .jpg, whole; a.tar.gz gives
        // a.tar.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name;
    }
}

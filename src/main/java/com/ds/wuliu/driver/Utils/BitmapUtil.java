/*
 * Loads a file into a bitmap with power-of-two downsampling, rotates bitmaps, and writes them as
 * JPEG. The load and save methods return null or false on missing input instead of throwing.
 */
package com.ds.wuliu.driver.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、旋转、保存
 */
public class BitmapUtil {

    /**
     * 从文件读取图片，按 width x height 缩小采样；宽或高为 0 时按原尺寸读取。读不到返回 null
     */
    public static Bitmap getBitmapFromFile(File file, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            // The first pass reads only the image size into options; no pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            // Doubles the sample while both sides stay at least the target. Example: 4000x3000 for
            // a 1000x750 target gives 2, then 4 (1000x750), and stops before 8, so the result is
            // never smaller than asked.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * 顺时针旋转 degree 度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Passing true filters the rotated pixels for a smoother result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 以 100% 质量的 jpg 写入 file，成功返回 true
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        BufferedOutputStream bos = null;
        try {
            if (file.getParentFile() != null) {
                // Creates any missing folders so the stream can open the file.
                file.getParentFile().mkdirs();
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally releases the file on both the success and the failure path.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Contract for a photo source. Callers start a capture, pick or crop, forward their Activity's
 * onActivityResult here, and get the result through the BitmapListener in the form set by
 * setReturnType.
 */
package com.ds.wuliu.driver.Utils;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片选择器：拍照、相册选择、裁切，结果通过 BitmapListener 以 Bitmap 或 File 返回
 */
public interface IPhotoPicker {

    /**
     * 结果的返回形式
     */
    enum ReturnType {
        Bitmap, File
    }

    /**
     * 接收选择结果，按 ReturnType 只回调其中一个
     */
    interface BitmapListener {
        void getBitmap(Bitmap bitmap);

        void getFile(File file);
    }

    void cameraPicker();

    void imagePicker();

    void cropPhoto(File file, int aspectX, int aspectY);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setOnBitmapListener(BitmapListener listener);

    void setReturnType(ReturnType ret);
}

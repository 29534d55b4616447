// Plain stand-in for the zxing scanner library's ScannerView (a camera): a FrameLayout for layouts that draws no
// preview. Its camera frame is the image file named by the setting stub.scanner.image: on onResume (and on
// restartPreviewAfterDelay) it decodes that image with zxing core and hands the result to the listener on the main
// thread, or null results when the image holds no code. Without the setting or the file the camera sees nothing.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * scanFrame runs from onResume directly or from restartPreviewAfterDelay through the posted scan
 * runnable, and does nothing unless resumed is set; onPause clears it and drops a pending scan.
 * Each pass decodes the image once on the calling thread and posts the listener call, which is
 * skipped if the view was paused meanwhile.
 */
public class ScannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScannerCompletionListener listener;
    private boolean resumed;
    private String scanMode;
    private String drawText;
    private boolean drawTextAbove;
    private int drawTextColor;
    private int laserGridLineResId;
    private int laserFrameBoundColor;
    private int laserFrameCornerLength;
    private int laserFrameCornerWidth;
    private int laserMoveSpeed;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            scanFrame();
        }
    };

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setDrawText(String text, boolean above) {
        this.drawText = text;
        this.drawTextAbove = above;
    }

    public void setDrawTextColor(int color) {
        this.drawTextColor = color;
    }

    /** Limits decoding to one zxing format, given by its name (e.g. "QR_CODE"). */
    public void setScanMode(String scanMode) {
        this.scanMode = scanMode;
    }

    /**
     * These laser and text setters only store their values, and nothing in this stub reads them,
     * whereas the library's view draws its scanning frame and text with them.
     */
    public void setLaserGridLineResId(int resId) {
        this.laserGridLineResId = resId;
    }

    public void setLaserFrameBoundColor(int color) {
        this.laserFrameBoundColor = color;
    }

    public void setLaserFrameCornerLength(int length) {
        this.laserFrameCornerLength = length;
    }

    public void setLaserFrameCornerWidth(int width) {
        this.laserFrameCornerWidth = width;
    }

    public void setLaserMoveSpeed(int speed) {
        this.laserMoveSpeed = speed;
    }

    public void onResume() {
        resumed = true;
        scanFrame();
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(scan);
    }

    public void restartPreviewAfterDelay(long delayMS) {
        handler.removeCallbacks(scan);
        handler.postDelayed(scan, delayMS);
    }

    private void scanFrame() {
        if (!resumed) {
            return;
        }
        String path = System.getProperty("stub.scanner.image");
        if (path == null || !new File(path).isFile()) {
            return;
        }
        final Bitmap frame = BitmapFactory.decodeFile(path);
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (scanMode != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.valueOf(scanMode)));
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result decoded;
        try {
            decoded = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            decoded = null;
        }
        final Result rawResult = decoded;
        final ParsedResult parsedResult = decoded == null ? null : ResultParser.parseResult(decoded);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resumed && listener != null) {
                    listener.onScannerCompletion(rawResult, parsedResult, rawResult == null ? null : frame);
                }
            }
        });
    }
}

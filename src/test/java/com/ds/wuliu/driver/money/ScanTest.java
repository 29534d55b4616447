/*
 * Builds a QR code image for a known text and points the stub.scanner.image property at it. It
 * then follows the mine page's scan button through the camera permission to ScanActivity, and on
 * to ScanLoginActivity with the decoded text.
 */
package com.ds.wuliu.driver.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Mine.scan.ScanActivity;
import com.ds.wuliu.driver.view.Mine.scan.ScanLoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 29: the mine page's scan button (after the camera grant, on the next tap) opens the scanner,
 * which reads a QR code (an image file as its camera frame) and hands its text on.
 */
public class ScanTest extends AppTestBase {

    @After
    public void clearImage() {
        System.clearProperty("stub.scanner.image");
    }

    @Test
    public void scannedTextGoesToScanLogin() throws Exception {
        String text = "wuliu-web-login:3f2a9c";
        // Each set matrix cell becomes a black pixel and each unset one a white pixel, giving a
        // 200 by 200 image that a decoder can read.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File png = File.createTempFile("scan-qr", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before any screen opens, so the scanner finds the path when it starts.
        System.setProperty("stub.scanner.image", png.getPath());

        logIn(DRIVER);
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("first", 1));
        click(main, R.id.scan);
        // Without the grant, the first tap only requests the camera permission, with request code
        // 60.
        assertEquals(60, shadowOf(main).getLastRequestedPermission().requestCode);
        // Discards whatever the first tap started, so the next checks see only later intents.
        shadowOf(main).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After granting, the test delivers the permission result itself, since the shadow does
        // not call back.
        main.onRequestPermissionsResult(60, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant alone starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.scan);
        ScanActivity scan = open(ScanActivity.class, nextStarted(main, ScanActivity.class));
        Intent next = nextStarted(scan, ScanLoginActivity.class);
        // The decoded text must reach ScanLoginActivity unchanged in the SCANRESULT extra.
        assertEquals(text, next.getStringExtra("SCANRESULT"));
        open(ScanLoginActivity.class, next);
    }
}

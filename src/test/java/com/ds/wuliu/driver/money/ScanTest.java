package com.ds.wuliu.driver.money;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.view.Mine.scan.ScanActivity;
import com.ds.wuliu.driver.view.Mine.scan.ScanLoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Job 29: the scanner reads a QR code (an image file as its camera frame) and hands its text on. */
public class ScanTest extends AppTestBase {

    @After
    public void clearImage() {
        System.clearProperty("stub.scanner.image");
    }

    @Test
    public void scannedTextGoesToScanLogin() throws Exception {
        String text = "wuliu-web-login:3f2a9c";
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
        System.setProperty("stub.scanner.image", png.getPath());

        logIn(DRIVER);
        ScanActivity scan = open(ScanActivity.class);
        Intent next = nextStarted(scan, ScanLoginActivity.class);
        assertEquals(text, next.getStringExtra("SCANRESULT"));
        open(ScanLoginActivity.class, next);
    }
}

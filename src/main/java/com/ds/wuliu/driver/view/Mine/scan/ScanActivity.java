/*
 * A full-screen QR scanner that passes the decoded code on to the scan-login screen. The layout is
 * set in findViews, and the ScannerView's prompt, mode and laser look are set in initViews. The
 * camera preview follows the activity lifecycle through onResume and onPause. When the scanner
 * reports a result, a null one shows a toast and scanning goes on. A decoded one starts
 * ScanLoginActivity with its text under the extra key "SCANRESULT" and closes this screen.
 */
package com.ds.wuliu.driver.view.Mine.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

public class ScanActivity extends BaseActivity {


    @InjectView(R.id.back_image)
    ImageView back;


    @InjectView(R.id.scan_view)
    ScannerView scannerView;

    private Result mLastResult;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_scan);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //扫码框中的提示语各项参数
        scannerView.setDrawText("将二维码对准至框内,即可自动扫描", true);
        scannerView.setDrawTextColor(0xFFFFFFFF);

        //扫码模式
        scannerView.setScanMode("QR_CODE");

        //扫描线图片
        scannerView.setLaserGridLineResId(R.mipmap.scan_frame_ic);

        //扫描边框颜色参数
        scannerView.setLaserFrameBoundColor(0xFF62C2F2);

        //扫描边角长度
        scannerView.setLaserFrameCornerLength(20);

        //扫描边边角线宽度
        scannerView.setLaserFrameCornerWidth(5);

        //扫描线速度
        scannerView.setLaserMoveSpeed(5);
    }

    @Override
    protected void onResume() {
        // The scanner resumes together with the activity, and any held result is dropped so the
        // screen starts in the scanning state.
        scannerView.onResume();
        resetStatusView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        scannerView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While a result is held, Back restarts the preview after 3000 ms and is consumed,
                // so the screen stays open; otherwise Back gets the default handling.
                if (mLastResult != null) {
                    restartPreviewAfterDelay(3000);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 重新扫描
     */
    private void restartPreviewAfterDelay(long delayMS) {
        scannerView.restartPreviewAfterDelay(delayMS);
        resetStatusView();
    }

    private void resetStatusView() {
        mLastResult = null;
    }

    @Override
    protected void addListeners() {
        super.addListeners();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });





        scannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
            @Override
            public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
                // A null result means nothing was decoded; returning here leaves the scanner
                // running on this screen.
                if (rawResult == null) {
                    ToastUtil.showToast(ScanActivity.this,"未发现二维码,请重新扫描");
                    return;
                }
                onReturnScanResult(rawResult);
            }
        });



    }


    private void onReturnScanResult(Result rawResult) {
        // Finishing right after the start means Back on the login screen does not return to the
        // camera.
        startActivity(new Intent(ScanActivity.this, ScanLoginActivity.class).putExtra("SCANRESULT", rawResult.getText()));
        finish();
    }
}

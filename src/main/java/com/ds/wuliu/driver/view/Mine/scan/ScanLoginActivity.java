/*
 * A scan-login screen that receives the code text ScanActivity put under "SCANRESULT" and keeps it
 * in result_scan; its back button closes the screen.
 */
package com.ds.wuliu.driver.view.Mine.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Base.BaseActivity;

/**
 * 扫码登录
 */
public class ScanLoginActivity extends BaseActivity {

    private ImageView back;
    private String result_scan;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // back is looked up here, so addListeners needs initViews to have run first or the
        // listener is set on a null field.
        back= (ImageView) findViewById(R.id.back_iamge);

        result_scan = getIntent().getStringExtra("SCANRESULT");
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
    }


}

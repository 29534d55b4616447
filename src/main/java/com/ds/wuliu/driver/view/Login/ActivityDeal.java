/*
 * Shows one of two web pages, chosen by the "LayoutType" intent extra, inside a WebView with a
 * progress bar and a back button. getIntentData reads the type, initViews turns it into a URL and
 * title and sets up the WebView, and addListeners wires the back button. initViews and the back
 * handler both read getType, so they rely on getIntentData having run first and on findViews
 * having set the layout the injected views come from.
 */
package com.ds.wuliu.driver.view.Login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Base.BaseActivity;

public class ActivityDeal extends BaseActivity {
    @InjectView(R.id.progress)
    ProgressBar progressBar;
    @InjectView(R.id.deal_webView)
    WebView deal_wv;
    @InjectView(R.id.back_front)
    ImageView back_front;
    @InjectView(R.id.deal_tv)
    TextView deal_title;
    /**
     * URL chosen in initViews; it is also reloaded whenever the page tries to navigate away.
     */
    private String getUrl;
    /**
     * Layout type from the intent: 1 for the service agreement, 2 for the account balance notes, 0
     * if the extra is absent.
     */
    private int getType;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.deal_layout);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        getType = getIntent().getIntExtra("LayoutType", 0);
    }

    @Override
    protected void initViews() {
        // Only types 1 and 2 set a URL and title; for any other value getUrl stays null and the
        // title keeps its layout text.
        switch (getType) {
            case 1:
                getUrl = "http://www.app-site.example/pro/user_pro.html";
                deal_title.setText("运货么服务协议");
                break;
            case 2:
                getUrl = "http://www.app-site.example/driver.html";
                deal_title.setText("账户余额使用说明");
                break;
        }
        // Swallow long presses so the web view shows no context menu
        deal_wv.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                return true;
            }
        });
        deal_wv.loadUrl(getUrl);
        deal_wv.setWebViewClient(new WebViewClient() {

            // Returning true tells the WebView not to load the requested URL itself; the fixed
            // page is loaded again instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Stay on the document page instead of following links
                deal_wv.loadUrl(getUrl);
                return true;
            }
        });


        deal_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows while the load is under 100 percent, for example 40 sets it to 40,
                // and is hidden once loading reaches 100.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen only for types 1 and 2; for any other type a
                // click does nothing.
                if(getType==1){
                    // 这里表示从注册界面跳转到此界面的返回
                    finish();
                }else if(getType==2){
                    finish();
                }
            }
        });
    }
}

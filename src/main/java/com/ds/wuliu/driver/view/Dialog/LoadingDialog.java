/*
 * A plain spinner-and-text dialog built entirely in code, with no layout file or theme; the
 * padding values are in pixels.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时显示的“加载中”对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(20, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Only outside touches are blocked; the dialog stays cancelable, so the back key can still
        // dismiss it.
        setCanceledOnTouchOutside(false);
    }
}

/*
 * Forwards each received broadcast to every open page that extends BaseActivity by calling its
 * handleReceive; other pages are skipped.
 */
package com.ds.wuliu.driver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ds.wuliu.driver.view.Base.BaseActivity;

import java.util.ArrayList;

/**
 * 推送接收：把推送（extra orderid）交给每个打开的页面处理
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Loops over a copy, so pages may join or leave the list during handling.
        for (Activity activity : new ArrayList<>(MyApplication.getActivityList())) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).handleReceive(context, intent);
            }
        }
    }
}

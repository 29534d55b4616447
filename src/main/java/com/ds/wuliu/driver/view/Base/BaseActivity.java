/*
 * Gives each activity that extends it a fixed startup sequence of overridable hooks. It passes
 * itself to MyApplication.addActivity in onCreate and to MyApplication.removeActivity in
 * onDestroy. The five hooks called from onCreate have empty bodies, so a subclass overrides only
 * the ones it needs.
 */
package com.ds.wuliu.driver.view.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;

import butterknife.ButterKnife;

/**
 * 页面基类：onCreate 依次调用 requestOnCreate、findViews、注入、getIntentData、initViews、addListeners
 */
public class BaseActivity extends Activity {

    public BaseActivity mBaseActivity;
    public MyApplication myApplication;
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        myApplication = (MyApplication) getApplication();
        MyApplication.addActivity(this);
        // findViews must set the content view, because ButterKnife.inject on the line after it
        // binds fields to views already in the layout. As a result, injected fields are still null
        // inside requestOnCreate and findViews.
        requestOnCreate();
        findViews(savedInstanceState);
        ButterKnife.inject(this);
        getIntentData();
        initViews();
        addListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }

    protected void requestOnCreate() {
    }

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void getIntentData() {
    }

    protected void initViews() {
    }

    protected void addListeners() {
    }

    /**
     * 收到推送时调用，处理了返回 true
     */
    public boolean handleReceive(Context context, Intent intent) {
        return false;
    }
}

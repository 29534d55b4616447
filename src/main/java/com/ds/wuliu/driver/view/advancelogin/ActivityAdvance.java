/*
 * Splash screen that waits one second, then either sends the driver to the login screen or logs in
 * again with the phone and password held in MyApplication.mUserInfo. The delayed Handler message
 * makes that choice. login() posts the stored credentials; on success it saves the returned user
 * data, opens MainActivity and uploads the JPush registration ID through pushAunt(). Network
 * failures and server error replies route to doLoginActivity() instead.
 */
package com.ds.wuliu.driver.view.advancelogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.LoginParam;
import com.ds.wuliu.driver.params.PushParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Login.NewLoginActivity;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 启动页，延迟后尝试自动登录
 */
public class ActivityAdvance extends BaseActivity {

    /**
     * Handles the single delayed message posted in initViews(); only what == 1 is acted on and any
     * other message is ignored.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 判断是否登录过 若数据丢失 则提示登录
                if (MyApplication.mUserInfo == null || MyApplication.mUserInfo.getUserid() == 0) {
                    Intent intent = new Intent(ActivityAdvance.this, NewLoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {

                    // Auto-login is skipped only when phone and password are both empty; if just
                    // one is empty, login() is still called with that empty value.
                    if (TextUtils.isEmpty(MyApplication.mUserInfo.getPassword()) && TextUtils.isEmpty(MyApplication.mUserInfo.getPhone())) {
                        Intent intent = new Intent(ActivityAdvance.this, NewLoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        login();
                    }

                }
            }
        }
    };

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_advance);


    }

    @Override
    protected void initViews() {
        super.initViews();
        // Message 1 after 1000 ms keeps the splash layout on screen for one second before mHandler
        // makes the login decision.
        mHandler.sendEmptyMessageDelayed(1, 1000);

    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
    }

    /**
     * Logs in again with the stored phone and password; the request runs asynchronously and each
     * outcome is handled in the callbacks below.
     */
    private void login() {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        Finish finish = retrofit.create(Finish.class);
        LoginParam params = new LoginParam();
        params.setPhone(MyApplication.mUserInfo.getPhone());
        params.setPassword(MyApplication.mUserInfo.getPassword());
        // The sign is computed from the param object after phone and password are filled in, so
        // any new field must be set before this line.
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ActivityAdvance.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // A reply without a result payload stops here and does not navigate away
                        // from the splash screen.
                        if (result == null || result.getResult() == null)
                            return;
                        Log.i("ActivityAdvance", result.getResult());
                        myApplication.setAutoLoginTag();
                        // The result string is parsed as JSON into UseInfoBean and written back
                        // into the shared user info that later screens read.
                        UseInfoBean resultBean = new Gson().fromJson(result.getResult(), UseInfoBean.class);
                        MyApplication.mUserInfo.saveUserInfo(resultBean);
                        Intent intent = new Intent(ActivityAdvance.this, MainActivity.class);
                        startActivity(intent);

                        // The push ID is uploaded only after a successful login, so it goes out
                        // with the user id just saved.
                        pushAunt(JPushInterface.getRegistrationID(MyApplication.getInstance()));
                        finish();
                    }

                    @Override
                    public void onNetError() {
                        // Network errors fall back to manual login without showing a message.
                        doLoginActivity();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Server error codes also fall back to manual login; the code and message
                        // are not shown.
                        doLoginActivity();
                    }
                });


            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failures open the login screen and also show a toast about the
                // unstable network.
                doLoginActivity();
                ToastUtil.showToast(ActivityAdvance.this, " 当前网络不稳定，请稍后再试 ");

            }
        });

    }

    /**
     * Registers the device's push ID for the current user; every callback is empty, so the reply
     * is ignored and a failed upload has no visible effect.
     */
    private void pushAunt(String pushKey) {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", this);
        PushServices pushAuntServices = retrofit.create(PushServices.class);
        PushParams params = new PushParams();
        // Returns before any request when there is no user id, because both id fields below are
        // filled from it.
        if (MyApplication.mUserInfo.getUserid() == 0)
            return;

        // The same user id goes into both user_id and driver_id, turned into a string by
        // concatenating it with an empty string.
        params.setUser_id("" + MyApplication.mUserInfo.getUserid());
        params.setDriver_id("" + MyApplication.mUserInfo.getUserid());
        params.setUser_type("2");
        params.setPush_id(pushKey);
        params.setType("1");
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = pushAuntServices.pushAunt(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ActivityAdvance.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });


            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });

    }

    /**
     * Shared fallback for the login failure paths: opens the login screen and finishes the splash
     * so Back does not return to it.
     */
    public void doLoginActivity() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Form-encoded POST to driver/security/login relative to the base URL; each map entry is sent
     * as one form field.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/security/login")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * Form-encoded POST to common/sys/uploadPushInfo, called only from pushAunt().
     */
    private interface PushServices {
        @FormUrlEncoded
        @POST("common/sys/uploadPushInfo")
        Call<BaseResult> pushAunt(@FieldMap Map<String, Object> params);
    }
}

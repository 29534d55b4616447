/*
 * Screen where the current station adds a driver by phone number after an SMS check code. The code
 * button validates the phone and calls SendCode(), which posts the station id and phone. On
 * success it starts a 30-second countdown that keeps the button disabled. The confirm button
 * validates the phone and a six-character code, then calls Add(). A LoadingDialog is shown during
 * each request and dismissed when the response or the failure arrives. The AddType intent extra
 * decides whether the screen stays open for another entry after a successful add.
 */
package com.ds.wuliu.driver.view.checkstation;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.AddDriverParams;
import com.ds.wuliu.driver.params.SendCheckCodeParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The overridden BaseActivity hooks set the layout, read the intent extra, create the dialog and
 * attach the click listeners; the generated view injector fills the annotated view fields.
 */
public class AddDriverActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.phone_input)
    EditText phone_input;
    @InjectView(R.id.vcode)
    Button vcode;
    @InjectView(R.id.vcode_input)
    EditText vcode_input;
    @InjectView(R.id.button_ok)
    Button add_complete;

    private LoadingDialog loadingDialog;
    /**
     * A value of 1 keeps the screen open after a successful add; any other value, including the
     * default 0 when the extra is missing, closes it.
     */
    private int AddType;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.add_driver_layout);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        AddType = getIntent().getIntExtra("AddType", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created here so it already exists when either click listener starts a request that shows
        // it.
        loadingDialog = new LoadingDialog(mBaseActivity);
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

        vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: an empty phone first, then
                // the phone format.
                if (!MyUtils.notNull(phone_input.getText().toString())) {
                    ToastUtil.showToast(mBaseActivity, "请输入手机号");
                } else if (!MyUtils.isPhoneHomeNum(phone_input.getText().toString())) {
                    ToastUtil.showToast(mBaseActivity, "手机号格式不正确");

                } else {
                    SendCode();
                }

            }
        });

        add_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyUtils.notNull(phone_input.getText().toString())) {
                    ToastUtil.showToast(mBaseActivity, "请输入手机号");
                } else if (!MyUtils.isPhoneHomeNum(phone_input.getText().toString())) {
                    ToastUtil.showToast(mBaseActivity, "手机号格式不正确");

                } else if (!MyUtils.notNull(vcode_input.getText().toString())) {
                    ToastUtil.showToast(mBaseActivity, "请输入验证码");
                } else if (vcode_input.getText().toString().length() != 6) {
                    ToastUtil.showToast(mBaseActivity, "验证码输入不全");
                } else {
                    Add();
                }
            }
        });
    }

    private void SendCode() {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        SendCheckCode sendCheckCode = retrofit.create(SendCheckCode.class);
        SendCheckCodeParams params = new SendCheckCodeParams();
        // The logged-in user's id is sent as the station id.
        params.setStation_id(MyApplication.mUserInfo.getUserid() + "");
        params.setPhone(phone_input.getText().toString().trim());
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = sendCheckCode.sendCode(CommonUtils.getPostMap(params));
        loadingDialog.show();
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Dismissed before the result is handled, so the dialog closes whether the reply
                // is a success or an error.
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // 30000 ms in total with 1000 ms ticks gives a countdown of about thirty
                        // one-second steps on the button.
                        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(30000, 1000);
                        myCountDownTimer.start();
                    }

                    // Network errors and error replies leave the screen unchanged and show no
                    // toast here.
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
                loadingDialog.dismiss();
                ToastUtil.showToast(mBaseActivity, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Sends the station id, the trimmed phone and the trimmed code; the confirm listener has
     * already validated the phone and code before this runs.
     */
    private void Add() {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        AddDriver add = retrofit.create(AddDriver.class);
        AddDriverParams params = new AddDriverParams();
        params.setStation_id(MyApplication.mUserInfo.getUserid() + "");
        params.setPhone(phone_input.getText().toString().trim());
        params.setCode(vcode_input.getText().toString().trim());
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = add.adddriver(CommonUtils.getPostMap(params));
        loadingDialog.show();
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Both branches show the same toast and clear both inputs; AddType only
                        // decides whether the activity then finishes.
                        if (AddType == 1) {
                            ToastUtil.showToast(mBaseActivity, "添加成功");
                            phone_input.getText().clear();
                            vcode_input.getText().clear();
                        } else {
                            ToastUtil.showToast(mBaseActivity, "添加成功");
                            phone_input.getText().clear();
                            vcode_input.getText().clear();
                            finish();
                        }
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
                loadingDialog.dismiss();
                ToastUtil.showToast(mBaseActivity, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Form-encoded POST carrying the station id and phone, used to request a check code.
     */
    private interface SendCheckCode {
        @FormUrlEncoded
        @POST("driver/home/sendCheckMessage")
        Call<BaseResult> sendCode(@FieldMap Map<String, Object> params);
    }

    /**
     * Form-encoded POST carrying the station id, phone and entered code.
     */
    private interface AddDriver {
        @FormUrlEncoded
        @POST("driver/home/addDriver")
        Call<BaseResult> adddriver(@FieldMap Map<String, Object> params);
    }

    /**
     * Inner class so its callbacks can update this activity's vcode button; each instance counts
     * down once after start().
     */
    private class MyCountDownTimer extends CountDownTimer {


        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fractional second, so 29999 ms left shows "29 秒".
            long s = millisUntilFinished / 1000;
            vcode.setText(s + " 秒");
            // Disabling the button on every tick keeps it locked until onFinish, which blocks a
            // second code request during the countdown.
            vcode.setEnabled(false);

        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button so a new code can be
            // requested.
            vcode.setText("获取验证码");
            vcode.setEnabled(true);
        }
    }
}

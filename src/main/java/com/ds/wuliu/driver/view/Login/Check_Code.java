/*
 * Second step of a phone-code flow. It reads a phone number and a type from the launching intent,
 * mirrors a six-character input into six boxes, and posts the code for validation. A 60-second
 * CountDownTimer drives the countdown label. When the timer ends, it swaps the label for a resend
 * link that requests a fresh code and restarts the countdown. Once the server accepts the code,
 * the type picks the next screen, which receives the code, phone and type as extras, and this
 * screen finishes. Both requests build a signed parameter object and pass the response body to
 * ResultHandler, which chooses the success or error callback.
 */
package com.ds.wuliu.driver.view.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.GetVcodeResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.GetVcodeParam;
import com.ds.wuliu.driver.params.SmsLoginParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Check_Code extends BaseActivity {
    ImageView back;
    EditText editText;
    /**
     * tv1 to tv6 each show one character of editText. check submits the code, message shows the
     * countdown, and sendagain is the resend link that replaces message when a countdown ends.
     */
    TextView tv1, tv2, tv3, tv4, tv5, tv6, check, message, sendagain;
    LoadingDialog dialog;
    String type;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_check__code);
        back = (ImageView) findViewById(R.id.back);
        editText = (EditText) findViewById(R.id.editText);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        check = (TextView) findViewById(R.id.check);
        message = (TextView) findViewById(R.id.message);
        dialog = new LoadingDialog(this);
        // The cursor is hidden because the text watcher in addListeners displays the entered
        // characters through tv1 to tv6.
        editText.setCursorVisible(false);
        sendagain = (TextView) findViewById(R.id.message_again);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // type is read once here and reused by both requests and by the choice of the next screen,
        // while the phone extra is read from the intent again on each request.
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The first countdown starts on open because the code was already requested before this
        // screen was launched; the timer's onFinish is what reveals the resend link.
        new MyCountDownTimer(60000, 1000).start();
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
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each box shows the character at its index, or is blanked when the text is too
                // short. For input "123", tv1 to tv3 show 1, 2 and 3, and tv4 to tv6 are cleared.
                // Characters past the sixth appear in no box.
                tv1.setText(s == null || s.toString().length() <= 0 ? "" : s.toString().charAt(0) + "");
                tv2.setText(s == null || s.toString().length() <= 1 ? "" : s.toString().charAt(1) + "");
                tv3.setText(s == null || s.toString().length() <= 2 ? "" : s.toString().charAt(2) + "");
                tv4.setText(s == null || s.toString().length() <= 3 ? "" : s.toString().charAt(3) + "");
                tv5.setText(s == null || s.toString().length() <= 4 ? "" : s.toString().charAt(4) + "");
                tv6.setText(s == null || s.toString().length() <= 5 ? "" : s.toString().charAt(5) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly six characters are required, so both shorter and longer input get the
                // same toast instead of a request.
                if (editText.getText().length() == 6) {
                    doSmsLogin();
                } else {
                    ToastUtil.showToast(Check_Code.this, "验证码长度不足六位");
                }
            }
        });
        sendagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is hidden and the countdown label restored before the request goes out,
                // so the link cannot be tapped again until the new timer's onFinish shows it.
                sendagain.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
                new MyCountDownTimer(60000, 1000).start();
                doGetVcode();
            }
        });
    }

    /**
     * Ticks once per second and writes the remaining whole seconds into message. On finish, it
     * hides message with INVISIBLE, which keeps its layout space, and shows the resend link.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms remaining is shown as 59.
            long sec = millisUntilFinished / 1000;
            message.setText("验证码已发送" + sec + "秒");
        }

        @Override
        public void onFinish() {
            message.setVisibility(View.INVISIBLE);
            sendagain.setVisibility(View.VISIBLE);
        }
    }

    private interface SmsLogin {
        @FormUrlEncoded
        @POST("common/sys/validateVCode")
        Call<BaseResult> GetSmsLogin(@FieldMap Map<String, Object> params);
    }

    /**
     * 验证验证码接口
     */
    private void doSmsLogin() {
        // The loading dialog is shown before the request and dismissed in both onResponse and
        // onFailure.
        dialog.show();
        SmsLogin smsLogin = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(SmsLogin.class);
        final SmsLoginParams params = new SmsLoginParams();
        params.setPhone(getIntent().getStringExtra("phone"));
        params.setVcode(editText.getText().toString().trim());
        params.setType(type);
        params.setApptype("2");
        // setSign runs after every other field is set, so getMapParams receives the fully filled
        // object. getPostMap then flattens the signed object into the form map.
        params.setSign(CommonUtils.getMapParams(params));

        Call<BaseResult> call = smsLogin.GetSmsLogin(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                // Only onSuccess acts. After a network or server error, the user stays on this
                // screen with the dialog already dismissed.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(final BaseResult result) {
                        myApplication.setAutoLoginTag();
                        Log.d("codeActivity", "::::::::::::::" + result.getResult());
                        // The intent defaults to NewPassword, so any type other than the three
                        // listed also goes there; "0" and "2" lead to NewLogin and "1" to
                        // NewPassword.
                        Intent intent = new Intent(Check_Code.this, NewPassword.class);
                        switch (type) {
                            case "0":
                                intent = new Intent(Check_Code.this, NewLogin.class);
                                break;
                            case "1":
                                intent = new Intent(Check_Code.this, NewPassword.class);
                                break;
                            case "2":
                                intent = new Intent(Check_Code.this, NewLogin.class);
                                break;
                            default:
                                break;
                        }
                        intent.putExtra("code", params.getVcode());
                        intent.putExtra("phone", params.getPhone());
                        intent.putExtra("type", type);
                        startActivity(intent);
                        // The same intent is also set as this activity's result with code 85
                        // before finish, so a caller waiting for a result receives these extras
                        // too.
                        setResult(85, intent);
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNetError() {
                        //网络链接异常
                    }

                    @Override
                    public void onError(String errCode, String errStr) {
                        //接口返回错误

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    private interface GetVcode {
        @FormUrlEncoded
        @POST("common/sys/getVCode")
        Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * 获取验证码接口
     */
    private void doGetVcode() {
        GetVcode getVcodeInfo = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(GetVcode.class);
        GetVcodeParam params = new GetVcodeParam();
        params.setPhone(getIntent().getStringExtra("phone"));
        params.setType(type);
        params.setApptype("2");
        params.setSign(CommonUtils.getMapParams(params));

        Call<GetVcodeResult> call = getVcodeInfo.getVcodeResult(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GetVcodeResult>() {
            @Override
            public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(Check_Code.this, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
                    @Override
                    public void onSuccess(GetVcodeResult result) {
                        ToastUtil.showToast(Check_Code.this, " 发送成功 ");
                    }

                    @Override
                    public void onNetError() {
                        //网络链接异常
                    }

                    @Override
                    public void onError(String errCode, String errStr) {
                        //接口返回错误
                        if (errCode.equals("2")) {
                            ToastUtil.showToast(Check_Code.this, " 该号码请求验证码次数超过上限 ");
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<GetVcodeResult> call, Throwable t) {
                dialog.dismiss();
                // A transport failure, unlike a server error, always shows a toast.
                ToastUtil.showToast(Check_Code.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }
}

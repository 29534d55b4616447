/*
 * Registers a new account from a phone number, an SMS verification code and a password. The
 * identity type passed in by ActivitySelectRegist is stored, then the "get code" button checks the
 * phone number and posts a code request, starting a 30 second countdown that keeps the button
 * disabled until it ends. The register button checks all three fields in turn and posts the
 * registration; on success the returned user info is saved in MyApplication.mUserInfo and
 * MainActivity opens. Both requests are built with the same pattern: fill a params object, sign
 * it, turn it into a form map and enqueue the Retrofit call.
 */
package com.ds.wuliu.driver.view.Login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.GetVcodeResult;
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.GetVcodeParam;
import com.ds.wuliu.driver.params.RegistParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ActivityRegistNew extends BaseActivity {
    @InjectView(R.id.deal)
    LinearLayout deal;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.phone_input)
    EditText phone;
    @InjectView(R.id.vcode_input)
    EditText vcode;
    @InjectView(R.id.password_input)
    EditText password;
    @InjectView(R.id.vcode)
    Button get_vcode;
    @InjectView(R.id.button_regist)
    Button button_regist;

    /**
     * Dialog offering to go to the login screen, built lazily the first time the server answers a
     * code request with code "3" and reused afterwards.
     */
    private Dialog registDialog;
    /**
     * Identity type from the intent, 0 or 1 as set by ActivitySelectRegist, defaulting to 0; it is
     * sent as the registration's is_type.
     */
    private int identity_type;
    /**
     * Loading dialog created in initViews and dismissed when the code request answers or fails.
     */
    private LoadingDialog dialog;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.regist_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
    }

    @Override
    protected void getIntentData() {
        identity_type = getIntent().getIntExtra("identity_type", 0);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the document screen with LayoutType 1, which shows the service agreement.
                startActivity(new Intent(ActivityRegistNew.this, ActivityDeal.class).putExtra("LayoutType", 1));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the identity choice and closes this screen, so it is not kept on
                // the back stack.
                startActivity(new Intent(ActivityRegistNew.this, ActivitySelectRegist.class));
                finish();
            }
        });
        get_vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is checked for presence and then format before any request;
                // each failure shows its own toast and stops there.
                if (!MyUtils.notNull(phone.getText().toString().trim())) {
                    ToastUtil.showToast(ActivityRegistNew.this, "手机号码不能为空!");
                } else {
                    if (!MyUtils.isPhoneHomeNum(phone.getText().toString().trim())) {
                        ToastUtil.showToast(ActivityRegistNew.this, "手机号码格式不正确!");
                    } else {
                        doGetVcode();
                    }
                }
            }
        });
        button_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks phone, phone format, code and password in that order and shows a toast
                // for the first one that fails; only when all pass is the registration sent.
                if (!MyUtils.notNull(phone.getText().toString().trim())) {
                    ToastUtil.showToast(ActivityRegistNew.this, "手机号码不能为空!");
                } else {
                    if (!MyUtils.isPhoneHomeNum(phone.getText().toString().trim())) {
                        ToastUtil.showToast(ActivityRegistNew.this, "手机号码格式不正确!");
                    } else {
                        if (!MyUtils.notNull(vcode.getText().toString().trim())) {
                            ToastUtil.showToast(ActivityRegistNew.this, "验证码不能为空!");
                        } else {
                            if (!MyUtils.notNull(password.getText().toString().trim())) {
                                ToastUtil.showToast(ActivityRegistNew.this, "密码不能为空!");
                            } else {
                                regist_driver();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a verification code request for the trimmed phone number. The response body goes
     * through ResultHandler, which calls onSuccess, onNetError or onError on the listener given
     * here.
     */
    private void doGetVcode() {
        GetVcode getVcodeInfo = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(GetVcode.class);
        GetVcodeParam params = new GetVcodeParam();
        params.setPhone(phone.getText().toString().trim());
        params.setType("0");
        params.setApptype("2");
        // The sign is set only after the phone, type and apptype fields, so the value computed
        // from params already includes them.
        params.setSign(CommonUtils.getMapParams(params));
        Call<GetVcodeResult> call = getVcodeInfo.getVcodeResult(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GetVcodeResult>() {
            @Override
            public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(ActivityRegistNew.this, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
                    @Override
                    public void onSuccess(GetVcodeResult result) {
                        // Counts down 30000 ms in 1000 ms steps, so the button stays disabled for
                        // about 30 seconds after a successful request.
                        new MyCountDownTimer(30000, 1000).start();
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Code "2" means the number has asked for too many codes; code "3" opens
                        // the dialog that leads to the login screen. Any other error code is
                        // ignored.
                        if (code.equals("2")) {
                            ToastUtil.showToast(ActivityRegistNew.this, " 该号码请求验证码次数超过上限 ");
                        }

                        if (code.equals("3")) {
                            // The dialog is built only once; later code "3" answers show the same
                            // instance.
                            if (registDialog == null) {
                                initRegistDialog();
                            }
                            registDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<GetVcodeResult> call, Throwable t) {
                dialog.dismiss();
                ToastUtil.showToast(ActivityRegistNew.this, " 当前网络不稳定，请稍后再试 ");
            }
        });

    }

    /**
     * Posts the registration with the identity type, phone, code and password, all trimmed except
     * the type, and signs the params last as in doGetVcode.
     */
    private void regist_driver() {
        Regist regist = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Regist.class);
        RegistParams params = new RegistParams();
        // Turns the int into a string by concatenation, so 1 is sent as "1".
        params.setIs_type("" + identity_type);
        params.setPhone(phone.getText().toString().trim());
        params.setCode(vcode.getText().toString().trim());
        params.setPassword(password.getText().toString().trim());
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = regist.toRegist(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ActivityRegistNew.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result field is parsed as JSON into a UseInfoBean and stored before
                        // MainActivity starts, so the next screen can read the user info.
                        UseInfoBean resultBean = new Gson().fromJson(result.getResult(), UseInfoBean.class);
                        MyApplication.mUserInfo.saveUserInfo(resultBean);
                        startActivity(new Intent(ActivityRegistNew.this, MainActivity.class));
                        finish();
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
                // Only transport failures show a toast; server errors reach onError, which does
                // nothing here.
                ToastUtil.showToast(ActivityRegistNew.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Drives the countdown on the code button, updating its label and keeping it disabled until
     * onFinish.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 29999 ms left is shown as 29.
            long second = millisUntilFinished / 1000;
            get_vcode.setText(second + " 秒");
            get_vcode.setEnabled(false);
        }

        /**
         * Restores the original label and enables the button, so a new code can be requested.
         */
        @Override
        public void onFinish() {
            get_vcode.setText("获取验证码");
            get_vcode.setEnabled(true);
        }
    }

    /**
     * Retrofit form POST to common/sys/getCode; each map entry becomes one form field.
     */
    private interface GetVcode {
        @FormUrlEncoded
        @POST("common/sys/getCode")
        Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    /**
     * Retrofit form POST to driver/security/enroolDriver carrying the signed registration fields.
     */
    private interface Regist {
        @FormUrlEncoded
        @POST("driver/security/enroolDriver")
        Call<BaseResult> toRegist(@FieldMap Map<String, Object> map);
    }

    /**
     * Builds the dialog shown when the server answers with code "3": cancel only closes it, while
     * the second option opens NewLoginActivity and closes this screen.
     */
    public void initRegistDialog() {
        registDialog = new Dialog(this, R.style.MyDialog);
        registDialog.setContentView(R.layout.dialog_to_login_layout);
        // Tapping outside the dialog dismisses it, the same as pressing cancel.
        registDialog.setCanceledOnTouchOutside(true);
        TextView cancel = (TextView) registDialog.findViewById(R.id.cancel_dialog);
        TextView goto_login = (TextView) registDialog.findViewById(R.id.goto_login);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registDialog.dismiss();
            }
        });
        goto_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityRegistNew.this, NewLoginActivity.class));
                finish();
            }
        });
    }
}

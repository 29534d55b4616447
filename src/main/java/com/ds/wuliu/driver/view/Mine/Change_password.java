/*
 * Lets the signed-in user set a new password after proving the phone is theirs with a verification
 * code. The masked phone comes from MyApplication.mUserInfo. The code button posts to
 * common/sys/getCode, and on success a countdown locks that button. The submit button validates
 * both inputs, then posts the code, the new password and the user's id to common/sys/modifyPwd.
 * Both requests build a signed form map from a params object and report back through ResultHandler
 * listeners. The view fields are set by the matching view injector, so they stay null until it has
 * run.
 */
package com.ds.wuliu.driver.view.Mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.GetVcodeResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.ChangePwdParams;
import com.ds.wuliu.driver.params.GetVcodeParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Change_password extends BaseActivity {

    @InjectView(R.id.vcode)
    Button vcode;
    @InjectView(R.id.button_regist)
    Button btn_regist;
    @InjectView(R.id.phone_input)
    TextView phone_input;
    @InjectView(R.id.vcode_input)
    EditText vcode_input;
    @InjectView(R.id.password_input)
    EditText pwd_input;
    @InjectView(R.id.back)
    ImageView back_image;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The injected view fields are looked up in this layout, so it has to be in place before
        // initViews and addListeners use them.
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The regex masks the middle four of eleven consecutive digits, so 12345678901 becomes
        // 123****8901. A phone with no run of eleven digits is shown unchanged.
        phone_input.setText(MyApplication.mUserInfo.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        phone_input.setTextColor(Color.parseColor("#828282"));
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGetVcode();
            }
        });

        btn_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NewPwd runs only when isStep accepts both fields, so no request is sent with a
                // missing code or password.
                if (isStep()) NewPwd();
            }
        });

    }

    /**
     * Checks the code field before the password field and toasts only for the first one that
     * MyUtils.notNull rejects, then returns false. It returns true only when both trimmed texts
     * pass.
     */
    public boolean isStep() {
        if (!MyUtils.notNull(vcode_input.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入验证码");
        } else if (!MyUtils.notNull(pwd_input.getText().toString().trim())) {
            ToastUtil.showToast(mBaseActivity, "请输入新密码");
        } else return true;
        return false;
    }

    private void doGetVcode() {

        // A Retrofit client is built for each request against a fixed base URL, and the relative
        // path in GetVcode is resolved against it.
        Change_password.GetVcode getVcodeInfo = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).
                create(Change_password.GetVcode.class);
        GetVcodeParam params = new GetVcodeParam();
        // The code goes to the phone stored in MyApplication.mUserInfo, not to anything typed on
        // this screen.
        params.setPhone(MyApplication.mUserInfo.getPhone());
        params.setType("4");
        params.setApptype("2");
        // The sign is derived from the params already set, so setSign must stay after every other
        // setter. A field changed afterwards would not be covered by it.
        params.setSign(CommonUtils.getMapParams(params));
        Call<GetVcodeResult> call = getVcodeInfo.getVcodeResult(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GetVcodeResult>() {
            @Override
            public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
                // ResultHandler receives the raw body and calls back onSuccess, onNetError or
                // onError. This screen acts only on success and on error code 2.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
                    @Override
                    public void onSuccess(GetVcodeResult result) {
                        // Runs for 30000 ms with 1000 ms ticks, and a new timer starts for each
                        // successful request.
                        MyCountDownTimer countDownTimer = new MyCountDownTimer(30000, 1000);
                        countDownTimer.start();
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {
                        // Only code 2 produces a toast; any other error code passes without a
                        // message.
                        if (code.equals("2")) {
                            ToastUtil.showToast(mBaseActivity, " 该号码请求验证码次数超过上限 ");
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<GetVcodeResult> call, Throwable t) {
                ToastUtil.showToast(mBaseActivity, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Keeps the code button disabled while counting down, which blocks a new code request until
     * onFinish re-enables the button and restores its label.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29500 ms left shows as 29 秒.
            long second = millisUntilFinished / 1000;
            vcode.setText(second + " 秒");
            vcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            vcode.setText("获取验证码");
            vcode.setEnabled(true);
        }

    }

    /**
     * Form-encoded POST whose fields are the entries of the map built by CommonUtils.getPostMap.
     */
    private interface GetVcode {
        @FormUrlEncoded
        @POST("common/sys/getCode")
        Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> par);
    }

    /**
     * Sends the entered code and new password together with the user's stored phone and id.
     */
    private void NewPwd() {

        Change_password.ChangePwd changePwd = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Change_password.ChangePwd.class);
        ChangePwdParams params = new ChangePwdParams();
        // An is_type of 0 sends the id as driver_id and 1 sends it as station_id; any other value
        // sends neither.
        if (MyApplication.mUserInfo.getIs_type() == 0) {
            params.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        } else if (MyApplication.mUserInfo.getIs_type() == 1) {
            params.setStation_id(MyApplication.mUserInfo.getUserid() + "");
        }
        params.setPhone(MyApplication.mUserInfo.getPhone());
        // Code and password are sent untrimmed, while isStep checked only their trimmed forms.
        params.setCode(vcode_input.getText().toString());
        params.setPassword(pwd_input.getText().toString());//新密码

        params.setType("1");
        // Signed after type is set, for the same reason as in doGetVcode.
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = changePwd.upload(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Success only shows a toast, and the screen stays open.
                        ToastUtil.showToast(mBaseActivity, "修改密码成功");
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
     * Same form-encoded POST shape as GetVcode, but answered with a plain BaseResult.
     */
    private interface ChangePwd {
        @FormUrlEncoded
        @POST("common/sys/modifyPwd")
        Call<BaseResult> upload(@FieldMap Map<String, Object> par);
    }

}

/*
 * Runs a driver's login screen. While setting up, it fetches the platform contact phone; the user
 * then logs in with a phone number plus either a verification code or a password. login_type and
 * input_type hold the current mode, and the login_change toggle flips them together; toLogin reads
 * login_type to decide which credential to send. Every request is a signed form map built by
 * CommonUtils, sent asynchronously with Retrofit, and passed to ResultHandler, which calls
 * onSuccess, onError or onNetError. A successful code request starts a 30-second countdown on the
 * code button, and a successful login stores the user info and opens MainActivity.
 */
package com.ds.wuliu.driver.view.Login;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.ConfigBean;
import com.ds.wuliu.driver.Result.ConfigListResult;
import com.ds.wuliu.driver.Result.GetVcodeResult;
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.GetVcodeParam;
import com.ds.wuliu.driver.params.NewLoginParams;
import com.ds.wuliu.driver.params.SysConfigParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ErrorDialog;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NewLoginActivity extends BaseActivity {


    @InjectView(R.id.im_user)
    TextView Im_user;
    @InjectView(R.id.login_change)
    TextView login_change;
    @InjectView(R.id.contact_platform)
    TextView contact_platform;
    @InjectView(R.id.regist_driver)
    TextView regist_driver;
    @InjectView(R.id.get_vcode)
    TextView get_Vcode;
    @InjectView(R.id.image_change)
    ImageView image_change;
    @InjectView(R.id.edit_phone_num)
    EditText phone;
    @InjectView(R.id.edit_input)
    EditText edit_input;
    @InjectView(R.id.login_app)
    Button login_button;
    private LoadingDialog dialog;
    /**
     * Filled by getSysConfig from the first config entry returned; read by the contact_platform
     * dial action.
     */
    private String contactPhone;
    private Dialog mDialog;
    private Dialog registDialog;
    private ErrorDialog errorDialog;
    /**
     * Sent as the loginType string in toLogin. It must stay in step with input_type and with the
     * field's keyboard, which the toggle changes together.
     */
    private int login_type = 1;
    //1 验证登录
    //0 密码登录
    private TextView cancel;
    private TextView goTo;
    private int type;
    /**
     * Changed only alongside login_type, in the login_change toggle.
     */
    private int input_type = 1;

    //1 验证码
    //2 密码
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // Starts the asynchronous contact-phone lookup right after the layout is set; the value
        // arrives later in the callback.
        getSysConfig();
    }

    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
        //原始密码输入方式
        edit_input.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        //联系平台
        contact_platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The number is whatever getSysConfig has stored in contactPhone by then.
                String telStr = contactPhone;//电话号码
                Uri uri = Uri.parse("tel:" + telStr);
                Intent it = new Intent();
                it.setAction(Intent.ACTION_DIAL);
                it.setData(uri);
                startActivity(it);
            }
        });
        Im_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download dialog is built on first tap and reused afterwards.
                if(mDialog == null){
                    initDialog();
                }
                mDialog.show();
            }
        });
        login_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching mode clears the field, so text typed for one mode is never submitted
                // as the other credential. The hint, keyboard, icon and code button change with
                // it, and the label shows the mode the next tap switches to.
                if (login_type == 1) {
                    //获取验证码隐藏
                    get_Vcode.setVisibility(View.GONE);
                    image_change.setImageResource(R.mipmap.password_input);
                    //密码编辑
                    edit_input.getText().clear();
                    edit_input.setHint("请输入密码");
                    // The password variation masks the typed characters.
                    edit_input.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    login_change.setText("验证登录");
                    login_type = 0;
                    input_type = 2;
                } else {

                    get_Vcode.setVisibility(View.VISIBLE);
                    image_change.setImageResource(R.mipmap.vcode_ic);
                    edit_input.getText().clear();
                    edit_input.setHint("请输入验证码");
                    edit_input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    login_change.setText("密码登录");
                    login_type = 1;
                    input_type = 1;


                }
            }
        });
        //快速注册
        regist_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration replaces this screen, and finish removes login from the back stack.
                startActivity(new Intent(NewLoginActivity.this, ActivitySelectRegist.class));
                finish();
            }
        });
        get_Vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of checks picks the message: an empty number reports a missing phone,
                // otherwise a failed format check reports a bad format. Only numbers that pass
                // both reach doGetVcode.
                if (!MyUtils.notNull(phone.getText().toString())) {
                    ToastUtil.showToast(NewLoginActivity.this, "请输入手机号");
                } else if (!MyUtils.isPhoneHomeNum(phone.getText().toString().trim())) {
                    ToastUtil.showToast(NewLoginActivity.this, "手机号格式不正确");
                } else {
                    doGetVcode();
                }
            }
        });
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the credential. An empty credential gets a message
                // that depends on login_type: code required in mode 1, password required in mode
                // 0.
                if (!MyUtils.notNull(phone.getText().toString().trim())) {
                    ToastUtil.showToast(NewLoginActivity.this, "请输入手机号");

                } else if (!MyUtils.isPhoneHomeNum(phone.getText().toString().trim())) {
                    ToastUtil.showToast(NewLoginActivity.this, "手机号格式不正确");
                } else if (!MyUtils.notNull(edit_input.getText().toString().trim())) {
                    if (login_type == 1)
                        ToastUtil.showToast(NewLoginActivity.this, "验证码不能为空!");
                    else
                        ToastUtil.showToast(NewLoginActivity.this, "密码不能为空!");
                } else {
                    toLogin();
                }
            }
        });
    }

    public void initDialog() {//创建对话框
        // The dialog closes when the user touches outside it, and its cancel button only dismisses
        // it.
        mDialog = new Dialog(NewLoginActivity.this, R.style.MyDialog);
        mDialog.setContentView(R.layout.download_app_layout);
        mDialog.setCanceledOnTouchOutside(true);
        cancel = (TextView) mDialog.findViewById(R.id.cancel_tv);
        goTo = (TextView) mDialog.findViewById(R.id.goto_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                Uri uri = Uri.parse("http://www.app-vendor.example/android_wuliu_user.html");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                if (intent.resolveActivity(getPackageManager()) != null) {//防止没有能够启动的activity时，崩溃
                    // The chooser lets the user pick a browser instead of a default app opening
                    // the page.
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                } else {
                    Toast.makeText(getApplicationContext(), "没有匹配的浏览器", Toast.LENGTH_SHORT).show();
                }
                // Dismissed whether or not a browser was found.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Shown when the code request returns resCode "4". Its register button leaves the login screen
     * for registration, the same way the regist_driver link does.
     */
    public void initRegistDialog() {//创建对话框
        registDialog = new Dialog(NewLoginActivity.this, R.style.MyDialog);
        registDialog.setContentView(R.layout.is_regist_layout);
        registDialog.setCanceledOnTouchOutside(true);
        TextView cancel = (TextView) registDialog.findViewById(R.id.cancel_dialog);
        TextView regist_driver = (TextView) registDialog.findViewById(R.id.goto_regist);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registDialog.dismiss();
            }
        });
        regist_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速注册
                startActivity(new Intent(NewLoginActivity.this, ActivitySelectRegist.class));
                finish();
            }
        });

    }

    ;

    /**
     * Retrofit service that POSTs the signed parameters as form fields to common/sys/getCode,
     * relative to the base URL given to buildRetrofit.
     */
    private interface GetVcode {
        @FormUrlEncoded
        @POST("common/sys/getCode")
        Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    private void doGetVcode() {
        Log.e("getvcode", "getvcode");
        // A new Retrofit client is built on each request.
        GetVcode getVcodeInfo = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(GetVcode.class);
        GetVcodeParam params = new GetVcodeParam();
        params.setPhone(phone.getText().toString().trim());
        params.setType("3");
        //司机端
        params.setApptype("2");
        // The sign is set after phone, type and apptype, so it is computed from their final
        // values; only then are the params turned into the post map.
        params.setSign(CommonUtils.getMapParams(params));
        Call<GetVcodeResult> call = getVcodeInfo.getVcodeResult(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GetVcodeResult>() {
            @Override
            public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
                //关闭枪圈
                dialog.dismiss();
                // The body may be null on an HTTP error. Any further handling of that case is left
                // to ResultHandler.
                ResultHandler.Handle(NewLoginActivity.this, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String resCode, String resMessage) {
                        // Two server codes get their own handling: "2" shows a toast saying this
                        // number has gone over the limit for code requests, and "4" opens
                        // registDialog, built on first use. Other codes get no handling in this
                        // listener.
                        if (resCode.equals("2")) {
                            ToastUtil.showToast(NewLoginActivity.this, " 该号码请求验证码次数超过上限 ");
                        }
                        if (resCode.equals("4")) {
                            if(registDialog == null){
                                initRegistDialog();
                            }
                            registDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(GetVcodeResult result) {
                        //初始化定时器时间以及变化间隔时间(毫秒)
                        new MyCountDownTimer(30000, 1000).start();

                    }
                });
            }

            @Override
            public void onFailure(Call<GetVcodeResult> call, Throwable t) {
                //关闭枪圈
                dialog.dismiss();
                // A transport failure shows a toast saying the network is unstable and to try
                // again later.
                ToastUtil.showToast(NewLoginActivity.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Retrofit service for the login POST, sent as form fields to driver/security/driverLogin.
     */
    private interface DriverLogin {
        @FormUrlEncoded
        @POST("driver/security/driverLogin")
        Call<BaseResult> driverlogin(@FieldMap Map<String, Object> params);
    }

    private void toLogin() {
        DriverLogin login = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(DriverLogin.class);
        NewLoginParams params = new NewLoginParams();
        params.setPhone(phone.getText().toString().trim());
        // Concatenation turns the mode into the string "0" or "1".
        params.setLoginType("" + login_type);
        // Only one credential field is filled, chosen by the current mode; the other is left
        // unset.
        if (login_type == 0) {
            //password
            params.setPassword(edit_input.getText().toString().trim());
        } else if (login_type == 1) {
            //code
            params.setCode(edit_input.getText().toString().trim());
        }
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = login.driverlogin(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                Log.e("login_response", String.valueOf(response.body()));
                ResultHandler.Handle(NewLoginActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String resCode, String resMessage) {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // getResult() holds a JSON string, which Gson parses into UseInfoBean. It
                        // is saved into MyApplication.mUserInfo before MainActivity starts, so the
                        // user info is stored by the time the next screen opens.
                        UseInfoBean resultBean = new Gson().fromJson(result.getResult(), UseInfoBean.class);
                        //将数据存入实体类信息
                        MyApplication.mUserInfo.saveUserInfo(resultBean);
                        startActivity(new Intent(NewLoginActivity.this,MainActivity.class));
                        // Finishing means Back from the main screen does not return to the login
                        // screen.
                        finish();
                    }
                });
            }

            // A login transport failure shows the user nothing.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }//初始化错误弹窗

    /**
     * Builds an ErrorDialog that Back or a touch outside it can dismiss.
     */
    private void initErrorDialog() {
        errorDialog = new ErrorDialog(mBaseActivity);
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Retrofit service that reads a system config value from common/sys/sysConfig.
     */
    private interface SysConfig {
        @FormUrlEncoded
        @POST("common/sys/sysConfig")
        Call<BaseResult> getSysConfig(@FieldMap Map<String, Object> params);
    }

    ;

    private void getSysConfig() {
        SysConfig sysConfig = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(SysConfig.class);
        SysConfigParam param = new SysConfigParam();
        // Asks only for the contact_phone config key, and the sign is computed after the key is
        // set.
        param.setKey("contact_phone");
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = sysConfig.getSysConfig(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String resCode, String resMessage) {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result is a JSON string parsed into a config list.
                        ConfigListResult resultBean = new Gson().fromJson(result.getResult(), ConfigListResult.class);
                        //保存平台联系电话
                        List<ConfigBean> configList = resultBean.getConfigList();
                        // Only the first entry is used. An empty list leaves contactPhone and the
                        // stored preference unchanged.
                        if (configList.size() > 0) {
                            contactPhone = configList.get(0).getValue();
                            // Mode 0 is Context.MODE_PRIVATE. The number is stored under key
                            // "phone" in the "phone" preferences file, and commit writes it
                            // synchronously on the calling thread.
                            SharedPreferences phone = getSharedPreferences("phone", 0);
                            phone.edit().putString("phone",contactPhone).commit();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * An inner, non-static class, so its callbacks can update get_Vcode directly on the UI thread
     * that started it.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // CountDownTimer calls onTick once at start with about 30000 ms left, which shows "30
            // 秒". Integer division rounds down later values, so 28999 ms becomes 28.
            long s = millisUntilFinished / 1000;
            // 更新UI界面
            get_Vcode.setText(s + " 秒");
            get_Vcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // 更新UI界面
            get_Vcode.setText("获取验证码");
            get_Vcode.setEnabled(true);
        }

    }
}

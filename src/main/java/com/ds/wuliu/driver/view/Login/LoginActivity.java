/*
 * Drives the driver sign-in screen, offering phone-and-password login, QQ login and a WeChat
 * authorization request. findViews binds views and creates the Tencent clients, addListeners wires
 * input feedback and buttons, and initViews starts login(true) when the application's auto-login
 * flag is set. login validates and posts credentials; on success it stores the user, opens
 * MainActivity, uploads the push registration id through pushAunt and finishes. The QQ path runs
 * onQQlogin, then loginListener fetches the profile and calls doThirdLogin. The phone watcher's
 * selected state on ok1 is what login reads as its phone-format check.
 */
package com.ds.wuliu.driver.view.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.LoginParam;
import com.ds.wuliu.driver.params.PushParams;
import com.ds.wuliu.driver.params.ThirdLoginParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginActivity extends BaseActivity {

    private RelativeLayout wx, qq;
    private TextView tv_login;
    private LoadingDialog dialog;
    private EditText phone, password;
    /**
     * Clear buttons for the phone and password fields, shown only while their field has text;
     * ok1's selected state also records whether the phone number passed MyUtils.isPhoneHomeNum.
     */
    private ImageView ok1, ok2;
    /**
     * message is the hint line updated by the phone watcher; getPassword and new_login both open
     * ForgetPassword with different type extras.
     */
    private TextView message, getPassword,new_login;
    /**
     * Single Intent to ForgetPassword shared by the getPassword and new_login clicks, so extras
     * put by one click stay on it for later launches; for example a phone extra added once is
     * still sent when new_login is pressed.
     */
    private Intent intent;
    /**
     * mTencent is the client whose login, setOpenId/setAccessToken and getQQToken calls carry the
     * QQ session through loginListener.
     */
    private Tencent mTencent;
    public static QQAuth mQQAuth;
    /**
     * username and imageurl are set by the QQ profile callback before doThirdLogin is called; if
     * that profile parse fails they keep whatever an earlier attempt left, possibly null.
     */
    String username, openId;
    String imageurl;
    String mThirdId;
    String mIdentity;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_login);
        getPassword = (TextView) findViewById(R.id.get_password);
        new_login = (TextView) findViewById(R.id.new_login);
        phone = (EditText) findViewById(R.id.ed_phone);
        password = (EditText) findViewById(R.id.ed_password);
        ok1 = (ImageView) findViewById(R.id.phone_ok);
        ok2 = (ImageView) findViewById(R.id.password_ok);
        message = (TextView) findViewById(R.id.message);
        tv_login = (TextView) findViewById(R.id.tv_login);
        wx = (RelativeLayout) findViewById(R.id.weixing_login);
        qq = (RelativeLayout) findViewById(R.id.qq_login);
        // dialog is the loading indicator for password login; the WeChat button uses the separate
        // inherited loadingDialog.
        dialog = new LoadingDialog(LoginActivity.this);
        intent = new Intent(LoginActivity.this, ForgetPassword.class);
        // Clear buttons start hidden because both fields start empty; the watchers show them once
        // text is typed.
        ok1.setVisibility(View.GONE);
        ok2.setVisibility(View.GONE);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
        tintManager.setStatusBarTintEnabled(true);
//       登陆
        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Auto-login runs only when the flag set after a previous successful login is present;
        // login(true) then reads the stored credentials instead of the fields.
        if (myApplication.IsAutoLoginTag()) {
            login(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the password-login spinner whenever the screen returns to the front, so it does
        // not stay up if the screen was left while it was showing.
        dialog.dismiss();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        getPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is passed on only when it passes the format check; otherwise
                // the extra keeps any value put by an earlier click.
                if (MyUtils.isPhoneHomeNum(phone.getText().toString().trim())) {
                    intent.putExtra("phone", phone.getText().toString().trim());
                }
                // The type extra distinguishes the entry points into ForgetPassword: 1 here, 0 for
                // new_login, 2 from doThirdLogin.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        new_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Selected and disabled means the number is valid: login reads ok1.isSelected() as
                // its format check, and disabling stops the clear click while valid. For example
                // typing a full valid number switches the hint to ask for the password; deleting
                // one digit flips it back.
                if (MyUtils.isPhoneHomeNum(s.toString())) {
                    ok1.setSelected(true);
                    ok1.setEnabled(false);
                    message.setText("请输入密码");
                } else {
                    ok1.setSelected(false);
                    ok1.setEnabled(true);
                    message.setText("请输入手机号和密码登录");
                }
                // Visibility depends only on length, so an invalid but non-empty number still
                // shows the clear button.
                if (s.toString().length() == 0) {
                    ok1.setVisibility(View.GONE);
                } else {
                    ok1.setVisibility(View.VISIBLE);
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    ok2.setVisibility(View.GONE);
                } else {
                    ok2.setVisibility(View.VISIBLE);
                }
            }
        });

        ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button again.
                phone.setText("");
            }
        });

        ok2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setText("");
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual login: the fields are read, hashed and validated inside login.
                login(false);
            }
        });

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lazily created on the first click and reused on later clicks.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(mBaseActivity);
                }
                loadingDialog.show();
                // A new API object is created and registered on each click and kept in the static
                // MyApplication.wxapi rather than in a local.
                MyApplication.wxapi = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
                // 将该app注册到微信
                MyApplication.wxapi.registerApp("YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                //授权读取用户信息
                req.scope = "snsapi_userinfo";
                //自定义信息
                req.state = "wechat_sdk_demo_test";
                //向微信发送请求
                MyApplication.wxapi.sendReq(req);
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQQlogin();
            }
        });

    }

    private void onQQlogin() {
        // Starts QQ authorization with scope all; the outcome reaches loginListener, either
        // directly from the SDK or through onActivityResult.
        mTencent.login(this, "all", loginListener);
    }

    /**
     * Receives the QQ authorization payload only after BaseUiListener has rejected null or empty
     * responses.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            super.doComplete(values);
            // 这里就是登陆成功的所有的回调的信息
            try {
                // getString throws JSONException when a key is absent; the outer catch swallows
                // it, so a payload missing any of the three keys ends the QQ flow silently.
                String token = values.getString("access_token");
                String openId = values.getString("openid");
                String expires = values.getString("expires_in");
                //使用access_token、openid、oauth_consumer_key前必须设置openid、access_token、expires_in
                if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(expires))) {
                    mTencent.setOpenId(openId);
                    mTencent.setAccessToken(token, expires);
                }
                Log.d("login", "loginQQ监听回调" + values.toString());

                // Profile fetch is the second step: its success callback calls doThirdLogin with
                // the openid from the authorization payload and third type 2; profile errors and
                // cancels end the flow without feedback.
                IUiListener userInfoListener = new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject profile = (JSONObject) response;

                        try {
                            imageurl = profile.getString("figureurl_qq_2");
                            username = profile.getString("nickname");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called even if parsing failed, in which case username and imageurl keep
                        // their previous values.
                        doThirdLogin(openId, "2", imageurl, username);
                    }

                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onCancel() {
                    }
                };

                UserInfo mInfo = new UserInfo(getApplicationContext(), mTencent.getQQToken());
                mInfo.getUserInfo(userInfoListener);

            } catch (Exception e) {
            }

        }
    };

    /**
     * Runs both manual and automatic password login. Auto mode copies the stored phone and
     * password only when both fields are empty and sends the stored password unchanged; manual
     * mode trims the phone and sends MD5(MD5(p) + p) for typed password p. The field checks below
     * apply only to manual mode.
     */
    private void login(boolean fromAuto) {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        Finish upload = retrofit.create(Finish.class);
        LoginParam loginParam = new LoginParam();
        if (fromAuto) {
            try {
                // A NullPointerException from the stored user info, for example when no user was
                // saved, is caught below and reported as an expired auto-login.
                if (myApplication.IsAutoLoginTag()) {
                    if (phone.getText().toString().length() == 0 && password.getText().toString().length() == 0) {
                        loginParam.setPhone(MyApplication.mUserInfo.getPhone());
                        loginParam.setPassword(MyApplication.mUserInfo.getPassword());
                        // No stored phone means there is nothing to log in with, so auto-login
                        // stops quietly.
                        if (!MyUtils.notNull(loginParam.getPhone())) {
                            return;
                        }
                    }
                }
            } catch (NullPointerException npe) {
                ToastUtil.showToast(this, "自动登录过期请重新输入手机号和密码");
                return;
            }
        } else {
            loginParam.setPhone(phone.getText().toString().trim());

            // The inner MD5 of the raw password is concatenated with that same raw password and
            // the result is hashed again; the untrimmed text is used both times.
            loginParam.setPassword(CommonUtils.MD5(CommonUtils.MD5(password.getText().toString()) + password.getText().toString()));

        }
        // Sign is set after phone and password so the value derived from loginParam includes them.
        loginParam.setSign(CommonUtils.getMapParams(loginParam));

        // Checks run in order and stop at the first failure: empty phone, then ok1 not selected,
        // then fewer than 6 password characters. Example: a valid number with password abc12
        // passes the first two and fails only the length check.
        if (!fromAuto && !MyUtils.notNull(loginParam.getPhone())) {
            ToastUtil.showToast(LoginActivity.this, "请输入手机号");
            return;
        } else if (!fromAuto && !ok1.isSelected()) {
            ToastUtil.showToast(LoginActivity.this, "手机号格式或位数不正确");
            return;
        } else if (!fromAuto && password.getText().length() < 6) {
            ToastUtil.showToast(LoginActivity.this, "密码长度为6~20位");
            return;
        } else {
            // The same dialog is dismissed on the response and on the failure path.
            dialog.show();
            Call<BaseResult> call = upload.getVcodeResult(CommonUtils.getPostMap(loginParam));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                    dialog.dismiss();
                    // ResultHandler decides from the response body which listener method runs;
                    // only onSuccess with a non-null result string completes the login.
                    ResultHandler.Handle(LoginActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result != null) {
                                if (result.getResult() != null) {
                                    Log.i("czx", result.getResult());
                                    // Setting the auto-login flag makes the next initViews call
                                    // login(true) with the user info saved just below.
                                    myApplication.setAutoLoginTag();
                                    Gson gson = new Gson();
                                    UseInfoBean resultBean = gson.fromJson(result.getResult(), UseInfoBean.class);

                                    /**
                                     * 保存登录信息
                                     */
                                    MyApplication.mUserInfo.saveUserInfo(resultBean);
                                    ToastUtil.showToast(LoginActivity.this, "登录成功");
                                    startActivity(new Intent(LoginActivity.this,MainActivity.class));

                                    // Push registration is uploaded after saveUserInfo because
                                    // pushAunt reads the user id from MyApplication.mUserInfo and
                                    // sends nothing when it is 0.
                                    pushAunt(JPushInterface.getRegistrationID(MyApplication.getInstance()));
                                    dialog.dismiss();
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onNetError() {
                            dialog.dismiss();
                        }

                        // Server errors leave only the dismissal done in onResponse; no message is
                        // shown here.
                        @Override
                        public void onError(String code, String msg) {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    dialog.dismiss();
                    ToastUtil.showToast(LoginActivity.this, " 当前网络不稳定，请稍后再试 ");
                }
            });
        }

    }

    /**
     * Retrofit service for password login; the map from CommonUtils.getPostMap is sent as
     * url-encoded form fields relative to the base url built in login.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/security/login")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> maps);
    }

    /**
     * Retrofit service for third-party login, sent the same way as the password form.
     */
    private interface LoginOther {
        @FormUrlEncoded
        @POST("driver/security/thirdLogin")
        Call<BaseResult> getlogin(@FieldMap Map<String, Object> maps);
    }

    /**
     * Posts the third-party identity with its type and profile fields; the parameters hide the
     * fields of the same names. On success the returned user is saved in both branches: an empty
     * driver phone opens ForgetPassword with type 2 and keeps this screen, otherwise it finishes
     * like password login but opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void doThirdLogin(String mThirdId, String mIdentity, String imageurl, String username) {
        Log.i("czx", "qqlogin");
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        LoginOther login = retrofit.create(LoginOther.class);
        ThirdLoginParams thirdLoginParams = new ThirdLoginParams();
        thirdLoginParams.setThird_id(mThirdId);
        thirdLoginParams.setThird_type(mIdentity);
        thirdLoginParams.setAvatar(imageurl);
        thirdLoginParams.setName(username);
        // Sign is set last so it is derived from the filled-in parameters.
        thirdLoginParams.setSign(CommonUtils.getMapParams(thirdLoginParams));
        Call<BaseResult> call = login.getlogin(CommonUtils.getPostMap(thirdLoginParams));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        UseInfoBean resultBean = gson.fromJson(result.getResult(), UseInfoBean.class);
                        if (TextUtils.isEmpty(resultBean.getDriverinfo().getPhone())) {
                            Intent intent = new Intent(getApplicationContext(), ForgetPassword.class);
                            MyApplication.mUserInfo.saveUserInfo(resultBean);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else {
                            Toast.makeText(mBaseActivity, "  登录成功  ", Toast.LENGTH_SHORT).show();
                            MyApplication.mUserInfo.saveUserInfo(resultBean);
                            pushAunt(JPushInterface.getRegistrationID(MyApplication.getInstance()));
                            startActivity(new Intent(mBaseActivity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    }

                    // Network and server errors on this path are only logged; the user gets no
                    // message.
                    @Override
                    public void onNetError() {
                        Log.i("czx", "neterror");
                    }

                    @Override
                    public void onError(String code, String msg) {
                        Log.i("czx", msg);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(mBaseActivity, "  网络连接失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * QQ授权回调：空响应提示授权失败，否则交给 doComplete 处理
     */
    private class BaseUiListener implements IUiListener {

        /**
         * Rejects a null response and a JSONObject with no keys, each with an
         * authorization-failure toast, before passing the payload to doComplete, which is the only
         * hook subclasses override.
         */
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Toast.makeText(LoginActivity.this, "授权失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Toast.makeText(LoginActivity.this, "授权失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            doComplete((JSONObject) response);
        }

        /**
         * Empty hook; loginListener overrides it to apply the token and fetch the profile.
         */
        protected void doComplete(JSONObject values) {

        }

        /**
         * Errors and cancels are ignored, so the user sees no feedback for them.
         */
        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录的请求码
        if (requestCode == 11101) {
            // Hands the QQ activity result to the SDK, which delivers it to loginListener.
            Tencent.handleResultData(data, loginListener);
        }
    }

    /**
     * Retrofit service that uploads the push registration id.
     */
    private interface PushServices {
        @FormUrlEncoded
        @POST("common/sys/uploadPushInfo")
        Call<BaseResult> pushAunt(@FieldMap Map<String, Object> maps);
    }

    /**
     * Uploads the push registration id for the current user. Nothing is sent when the stored user
     * id is 0; otherwise the id goes into both user_id and driver_id, with user_type 2 and type 1,
     * and the sign is set last. All callbacks are empty, so the upload result never affects login.
     */
    private void pushAunt(String pushId) {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", this);
        PushServices pushAuntServices = retrofit.create(PushServices.class);

        PushParams params = new PushParams();
        if (MyApplication.mUserInfo.getUserid() != 0) {
            params.setUser_id("" + MyApplication.mUserInfo.getUserid());
            params.setDriver_id("" + MyApplication.mUserInfo.getUserid());
            params.setUser_type("2");
            params.setPush_id(pushId);
            params.setType("1");
            params.setSign(CommonUtils.getMapParams(params));
            Call<BaseResult> call = pushAuntServices.pushAunt(CommonUtils.getPostMap(params));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(LoginActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {

                        }

                        @Override
                        public void onNetError() {

                        }

                        @Override
                        public void onError(String code, String msg) {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it hands off to the application's finish() instead of the
        // default back handling.
        MyApplication.getInstance().finish();
    }
}

/*
 * Handles the WeChat SDK's reply to a login authorization request and turns an approved
 * authorization code into a login on the app's own server. The work is a chain of asynchronous
 * calls: onResp reads the auth response and calls getToken. getToken exchanges the code for a
 * token and openid, stores them in the weixin field, and calls getInfo. getInfo uses that field to
 * fetch the WeChat profile, and doLogin posts the unionid, avatar and nickname to the thirdLogin
 * endpoint. Because the weixin field is shared, getInfo depends on getToken's response having
 * filled it first. After the server answers, the user info is saved and the app opens either
 * MainActivity, registering for push first, or ForgetPassword, depending on whether the returned
 * driver has a phone number.
 */
package com.ds.wuliu.driver.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.params.PushParams;
import com.ds.wuliu.driver.params.ThirdLoginParams;
import com.ds.wuliu.driver.view.Login.ForgetPassword;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Extras of the activity's launch intent, read in onResp to rebuild the auth response.
     */
    private Bundle bundle;
    /**
     * Token response set by getToken's callback, then read by getInfo and passed on to doLogin.
     */
    private Weixin weixin;
    private ThirdUserInfo info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // handleIntent parses the intent delivered by the WeChat SDK and dispatches it to onReq or
        // onResp on this handler.
        MyApplication.wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When the activity is reused, the new intent is dispatched the same way as in onCreate.
        MyApplication.wxapi.handleIntent(intent, this);
    }

    /**
     * Requests initiated from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("czx", "resp");
        // The response is rebuilt from the activity intent's extras as a SendAuth.Resp so its code
        // field can be read; the resp argument itself is not used.
        bundle = getIntent().getExtras();
        SendAuth.Resp sp = new SendAuth.Resp(bundle);
        if (sp.getType() == 1) {// 微信登录
            Log.i("czx", sp.errCode + "");
            // Error codes other than these three fall through without any message to the user.
            switch (sp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝
                    Toast.makeText(WXEntryActivity.this, "用户拒绝", Toast.LENGTH_SHORT).show();

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
                    Toast.makeText(WXEntryActivity.this, "用户取消", Toast.LENGTH_SHORT).show();

                    break;
                case BaseResp.ErrCode.ERR_OK:// 用户同意
                    // A one-time authorization code that getToken exchanges for an access token.
                    String code = sp.code;
                    getToken(code);
                    break;
            }

        }
        // finish is reached for every response, including the approved case, where the token
        // request is still running in the background.
        finish();
    }

    /**
     * Exchanges the authorization code at WeChat's OAuth access_token endpoint; on success the
     * JSON reply becomes a Weixin object and the chain continues in getInfo.
     */
    private void getToken(final String code) {
        Log.i("czx", "getcode");
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Settings.url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                        + code + "&grant_type=authorization_code")).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                try {

                    // OkHttp calls this off the main thread; any exception from showing the toast
                    // is swallowed so the callback never throws.
                    Toast.makeText(WXEntryActivity.this, " 访问失败 ", Toast.LENGTH_SHORT).show();
                } catch (Exception x) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is only logged, so the login chain stops here.
                if (response.isSuccessful()) {
                    final String res = response.body().string();
                    // Gson fills Weixin by matching JSON keys to field names such as access_token
                    // and openid.
                    weixin = new Gson().fromJson(res, Weixin.class);
                    getInfo(code);

                } else {
                    Log.i("czx", "服务器错误");
                }
            }
        });
    }

    /**
     * Requests the WeChat user profile with the stored access token and openid, then hands the raw
     * JSON reply to doLogin.
     */
    private void getInfo(String code) {
        Log.i("czx", "getInfo");
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Settings.url("https://api.weixin.qq.com/sns/userinfo?access_token=" + weixin.getAccess_token() + "&openid=" + weixin.getOpenid())).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    Toast.makeText(WXEntryActivity.this, " 访问失败 ", Toast.LENGTH_SHORT).show();
                } catch (Exception x) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String res = response.body().string();
                    doLogin(weixin, "3", res);

                } else {
                    Log.i("czx", "服务器错误");
                }
            }
        });
    }

    /**
     * Builds signed ThirdLoginParams from the profile JSON and the unionid and posts them to
     * thirdLogin; a missing headimgurl or nickname makes JSONObject throw, which is caught below
     * so no request is sent.
     */
    private void doLogin(final Weixin weixin, String type, String res) {
        Log.i("czx", res);
        try {
            JSONObject object = new JSONObject(res);
            LoginOther login = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", this)
                    .create(LoginOther.class);
            ThirdLoginParams params = new ThirdLoginParams();
            params.setThird_id(weixin.getUnionid());
            params.setThird_type("1");
            params.setAvatar(object.getString("headimgurl"));
            params.setName(object.getString("nickname"));
            Log.i("czx", "headimg--" + object.getString("headimgurl"));
            Log.i("czx", "nickname--" + object.getString("nickname"));

            params.setType("1");
            // The sign is set last, after every other field, so it is computed over the complete
            // parameter set.
            params.setSign(CommonUtils.getMapParams(params));
            retrofit2.Call<BaseResult> call = login.getlogin(CommonUtils.getPostMap(params));
            call.enqueue(new retrofit2.Callback<BaseResult>() {
                @Override
                public void onResponse(retrofit2.Call<BaseResult> call, retrofit2.Response<BaseResult> response) {
                    // ResultHandler inspects the response body and chooses which listener method
                    // runs.
                    ResultHandler.Handle(WXEntryActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                        @Override
                        public void onSuccess(BaseResult result) {

                            // The server's result payload is a JSON string decoded into
                            // UseInfoBean.
                            UseInfoBean resultBean = new Gson().fromJson(result.getResult(), UseInfoBean.class);
                            // TextUtils.isEmpty treats both null and an empty phone as missing,
                            // which sends the user to ForgetPassword instead.
                            if (!TextUtils.isEmpty(resultBean.getDriverinfo().getPhone())) {
                                Toast.makeText(WXEntryActivity.this, "  登录成功  ", Toast.LENGTH_SHORT).show();
                                MyApplication.getInstance().setAutoLoginTag();

                                // User info must be saved before registerPush, which reads the
                                // user id from mUserInfo.
                                MyApplication.mUserInfo.saveUserInfo(resultBean);
                                registerPush(WXEntryActivity.this);
                                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity and
                                // clears the activities above it.
                                startActivity(new Intent(WXEntryActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            } else {
                                MyApplication.mUserInfo.saveUserInfo(resultBean);
                                startActivity(new Intent(getApplicationContext(), ForgetPassword.class).putExtra("type", "2"));
                            }
                            // Runs after either branch, so this activity never stays behind the
                            // next screen.
                            finish();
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
                public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {
                    // Retrofit delivers this callback on the main thread on Android, so the toast
                    // is shown directly.
                    Toast.makeText(WXEntryActivity.this, "  网络连接失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // retrofit
    private interface LoginOther {
        /**
         * Form-encoded POST; the relative path is resolved against the base URL passed to
         * buildRetrofit.
         */
        @FormUrlEncoded
        @POST("driver/security/thirdLogin")
        retrofit2.Call<BaseResult> getlogin(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the access_token reply; field names must match the JSON keys exactly because
     * there are no annotations.
     */
    class Weixin {
        private String access_token;
        private int expires_in;
        private String refresh_token;
        private String openid;
        private String scope;
        private String unionid;


        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }


    }

    // 上传推送注册信息
    private interface PushAuntServices {
        /**
         * Same request pattern as LoginOther, for uploading the push registration.
         */
        @FormUrlEncoded
        @POST("common/sys/uploadPushInfo")
        retrofit2.Call<BaseResult> pushAunt(@FieldMap Map<String, Object> params);
    }

    /**
     * Uploads this device's JPush registration id with the user id; it returns as soon as the call
     * is enqueued, so doLogin goes on to open MainActivity without waiting.
     */
    public void registerPush(final Context context) {
        PushAuntServices pushAuntServices = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context)
                .create(PushAuntServices.class);
        PushParams params = new PushParams();
        // A user id of 0 leaves user_id unset rather than sending "0".
        if (MyApplication.mUserInfo.getUserid() != 0)
            params.setUser_id(MyApplication.mUserInfo.getUserid() + "");
        params.setUser_type("1");
        params.setType("android");
        params.setPush_id(JPushInterface.getRegistrationID(MyApplication.getInstance()));
        // As in doLogin, the sign is computed only after all other fields are set.
        params.setSign(CommonUtils.getMapParams(params));
        retrofit2.Call<BaseResult> call = pushAuntServices.pushAunt(CommonUtils.getPostMap(params));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResult> call, retrofit2.Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode().equals("1")) {
                        }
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
            public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {

            }
        });
    }
}

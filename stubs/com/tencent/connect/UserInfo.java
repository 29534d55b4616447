// Plain stand-in for the QQ SDK's UserInfo: getUserInfo answers on the main thread with the nickname of the setting
// stub.qq.nickname and a placeholder picture url on 127.0.0.1.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject info = new JSONObject();
        try {
            info.put("nickname", System.getProperty("stub.qq.nickname", "QQ用户"));
            info.put("figureurl_qq_2", "http://127.0.0.1/qq/" + token.getOpenId() + "/100");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}

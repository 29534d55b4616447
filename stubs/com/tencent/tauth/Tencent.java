// Plain stand-in for the QQ SDK's Tencent entry point: login agrees at once and answers the listener on the main
// thread with an openid (setting stub.qq.openid, by default one derived from the app id), a fresh access token and
// expires_in. handleResultData passes on an answer carried in an activity result under "key_response".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tencent {
    private final String appId;
    private final QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String defaultOpenId = UUID.nameUUIDFromBytes(("qq-openid:" + appId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase();
        final JSONObject values = new JSONObject();
        try {
            values.put("openid", System.getProperty("stub.qq.openid", defaultOpenId));
            values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            values.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}

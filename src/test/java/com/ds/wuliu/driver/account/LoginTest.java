/*
 * Drives LoginActivity's buttons against the backend. It checks the screen started next, the
 * logged-in user id, and the account data the backend keeps.
 */
package com.ds.wuliu.driver.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Login.ForgetPassword;
import com.ds.wuliu.driver.view.Login.LoginActivity;
import com.ds.wuliu.driver.wxapi.WXEntryActivity;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the older LoginActivity logs in by password, by QQ or by WeChat; a new third-party account goes on to bind a phone. */
public class LoginTest extends AppTestBase {

    @Test
    public void logsInByPasswordAndSendsThePushId() {
        LoginActivity login = open(LoginActivity.class);
        setText(login, R.id.ed_phone, DRIVER);
        setText(login, R.id.ed_password, PASSWORD);
        click(login, R.id.tv_login);
        nextStarted(login, MainActivity.class);
        waitForToast("登录成功");
        // The push registration id the app reports; the test waits until the backend has stored it
        // under _push_id for this account.
        String pushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        waitUntil(() -> pushId.equals(State.str(backend.state.accountByPhone(DRIVER), "_push_id")));
    }

    @Test
    public void newQqAccountGoesOnToBindAPhone() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.qq_login);
        // Type 2 in the intent is the extra for binding a phone to this third-party account.
        assertEquals("2", nextStarted(login, ForgetPassword.class).getStringExtra("type"));
        // The QQ login has already created an account and made it the current user, with a default
        // name and no phone.
        JsonObject account = backend.state.account(MyApplication.mUserInfo.getUserid());
        assertEquals("QQ用户", State.str(account, "name"));
        assertEquals("", State.str(account, "phone"));
    }

    @Test
    public void boundWeChatAccountLogsIn() {
        // Marks the STATION account as bound to this WeChat id before the login starts.
        backend.state.accountByPhone(STATION).addProperty("_third_1", "union-wx-openid-1");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.weixing_login);
        // The WeChat button hands off to WXEntryActivity, which is opened with the started intent
        // and then starts MainActivity itself.
        WXEntryActivity wx = open(WXEntryActivity.class, nextStarted(login, WXEntryActivity.class));
        nextStarted(wx, MainActivity.class);
        // The current user is the bound account, not a new one.
        assertEquals(2, MyApplication.mUserInfo.getUserid());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = open(LoginActivity.class);
        setText(login, R.id.ed_phone, DRIVER);
        setText(login, R.id.ed_password, "654321");
        click(login, R.id.tv_login);
        waitForToast("密码错误");
        // No screen is started after the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void shortPasswordIsCheckedOnScreen() {
        LoginActivity login = open(LoginActivity.class);
        setText(login, R.id.ed_phone, DRIVER);
        // No password is entered, so the length rule rejects it.
        click(login, R.id.tv_login);
        waitForToast("密码长度为6~20位");
    }
}

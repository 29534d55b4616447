/*
 * Registers accounts through the two-step sign-up screens against the backend. A button on
 * ActivitySelectRegist picks the account kind, and requestCode reads the type-0 code the backend
 * recorded. register fills in the code and password and expects MainActivity with the new phone as
 * current user. Further tests cover the agreement screen, the refusals and the network error
 * toast.
 */
package com.ds.wuliu.driver.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Login.ActivityDeal;
import com.ds.wuliu.driver.view.Login.ActivityRegistNew;
import com.ds.wuliu.driver.view.Login.ActivitySelectRegist;
import com.ds.wuliu.driver.view.Login.NewLoginActivity;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: ActivitySelectRegist → ActivityRegistNew registers a driver or a station; ActivityDeal shows the agreement. */
public class RegisterTest extends AppTestBase {

    /**
     * button is my_driver or my_driver_station; the started intent is reopened as the registration
     * screen.
     */
    private ActivityRegistNew openRegist(int button) {
        ActivitySelectRegist select = open(ActivitySelectRegist.class);
        click(select, button);
        return open(ActivityRegistNew.class, nextStarted(select, ActivityRegistNew.class));
    }

    private String requestCode(ActivityRegistNew regist, String phone) {
        setText(regist, R.id.phone_input, phone);
        click(regist, R.id.vcode);
        // Sign-up codes are recorded under type 0.
        waitUntil(() -> backend.state.lastCode(phone, "0") != null);
        return backend.state.lastCode(phone, "0");
    }

    private void register(int button, String phone) {
        register(openRegist(button), phone);
    }

    /**
     * Reuses an open registration screen, so the station can register on the same screen that
     * opened the agreement.
     */
    private void register(ActivityRegistNew regist, String phone) {
        setText(regist, R.id.vcode_input, requestCode(regist, phone));
        setText(regist, R.id.password_input, "abc123");
        click(regist, R.id.button_regist);
        nextStarted(regist, MainActivity.class);
        assertEquals(phone, MyApplication.mUserInfo.getPhone());
    }

    @Test
    public void registersADriverAndAStationThatReadTheAgreement() {
        register(R.id.my_driver, "13900000001");
        ActivityRegistNew regist = openRegist(R.id.my_driver_station);
        click(regist, R.id.deal);
        ActivityDeal deal = open(ActivityDeal.class, nextStarted(regist, ActivityDeal.class));
        assertEquals("运货么服务协议", text(deal, R.id.deal_tv));
        assertEquals("http://www.app-site.example/pro/user_pro.html",
                shadowOf((WebView) deal.findViewById(R.id.deal_webView)).getLastLoadedUrl());
        // Back finishes the agreement screen without starting another, which returns to the
        // registration screen.
        click(deal, R.id.back_front);
        assertTrue(deal.isFinishing());
        assertNull(shadowOf(deal).getNextStartedActivity());
        register(regist, "13900000002");

        JsonObject driver = backend.state.accountByPhone("13900000001");
        JsonObject station = backend.state.accountByPhone("13900000002");
        // is_type follows the button: 0 for the driver and 1 for the station.
        assertEquals(0, State.intOf(driver, "is_type"));
        assertEquals(1, State.intOf(station, "is_type"));
        // The backend keeps the password hashed with State.hashPassword, not as typed.
        assertEquals(State.hashPassword("abc123"), State.str(station, "password"));
    }

    @Test
    public void wrongCodeIsRefused() {
        ActivityRegistNew regist = openRegist(R.id.my_driver);
        String code = requestCode(regist, "13900000003");
        // Any code other than the one sent.
        setText(regist, R.id.vcode_input, code.equals("000000") ? "111111" : "000000");
        setText(regist, R.id.password_input, "abc123");
        click(regist, R.id.button_regist);
        waitForToast("验证码错误");
        assertNull(backend.state.accountByPhone("13900000003"));
    }

    @Test
    public void networkFailureIsShown() {
        ActivityRegistNew regist = openRegist(R.id.my_driver);
        setText(regist, R.id.vcode_input, requestCode(regist, "13900000005"));
        setText(regist, R.id.password_input, "abc123");
        // Stopping the backend after the code was sent makes the submit request fail, which the
        // screen reports with the network toast.
        backend.stop();
        click(regist, R.id.button_regist);
        waitForToast("当前网络不稳定，请稍后再试");
    }

    @Test
    public void registeredPhoneGetsNoCodeAndIsSentToLogIn() {
        ActivityRegistNew regist = openRegist(R.id.my_driver);
        setText(regist, R.id.phone_input, DRIVER);
        click(regist, R.id.vcode);
        // For a registered phone, a dialog appears instead of a code.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog toLogin = ShadowDialog.getLatestDialog();
        assertNull(backend.state.lastCode(DRIVER, "0"));
        // The dialog's goto_login button leads to NewLoginActivity.
        toLogin.findViewById(R.id.goto_login).performClick();
        nextStarted(regist, NewLoginActivity.class);
    }

    @Test
    public void emptyPasswordIsCheckedOnScreen() {
        ActivityRegistNew regist = openRegist(R.id.my_driver);
        setText(regist, R.id.vcode_input, requestCode(regist, "13900000004"));
        // No password is typed, so the empty check stops the submit and no account is created.
        click(regist, R.id.button_regist);
        waitForToast("密码不能为空!");
        assertNull(backend.state.accountByPhone("13900000004"));
    }
}

/*
 * Drives a logged-in driver through the settings screens: log out, about, feedback, and two ways
 * of changing the password. Each test logs in, opens the screen, fills fields and clicks, then
 * waits for a toast. It then checks two things: what the screen did (finishing, starting
 * NewLoginActivity, shown text), and what the in-process backend state now holds. Password checks
 * compare State.hashPassword output with the account's stored "password" field, so the app and the
 * backend must agree on the hashed form. The last test checks that a wrong SMS code or a wrong old
 * password leaves the stored hash as it was.
 */
package com.ds.wuliu.driver.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Login.NewLoginActivity;
import com.ds.wuliu.driver.view.Mine.About;
import com.ds.wuliu.driver.view.Mine.Change_password;
import com.ds.wuliu.driver.view.Mine.Mysay;
import com.ds.wuliu.driver.view.Mine.NewPassword;
import com.ds.wuliu.driver.view.Mine.Setting;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 28: log out, about, feedback, and both ways of changing the password. */
public class SettingsTest extends AppTestBase {

    /**
     * Looks the account up again on every call, so each assertion reads the account after the
     * screen's requests have been handled.
     */
    private JsonObject driver() {
        return backend.state.accountByPhone(DRIVER);
    }

    @Test
    public void logoutReturnsToLogin() {
        logIn(DRIVER);
        Setting setting = open(Setting.class);
        click(setting, R.id.out);
        waitForToast("您已退出登录");
        nextStarted(setting, NewLoginActivity.class);
        // Logging out is expected to reset the shared user info, so its user id reads 0
        // afterwards.
        assertEquals(0, MyApplication.mUserInfo.getUserid());
    }

    @Test
    public void aboutShowsTheConfiguredText() {
        logIn(DRIVER);
        About about = open(About.class);
        // The screen fills this text asynchronously from the backend config list "about_driver",
        // so the test polls until it equals that list's first entry.
        waitUntil(() -> text(about, R.id.about_count).equals(backend.state.config("about_driver").get(0)));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() {
        logIn(DRIVER);
        Mysay say = open(Mysay.class);
        // A whitespace-only entry counts as empty. It must be refused with a toast, and nothing
        // may reach the "feedbacks" collection.
        setText(say, R.id.mysays, "   ");
        click(say, R.id.commit);
        waitForToast("请输入您的意见");
        assertTrue(backend.state.all("feedbacks").isEmpty());
        setText(say, R.id.mysays, "希望增加夜间货源提醒");
        click(say, R.id.commit);
        waitForToast("提交成功");
        assertEquals("希望增加夜间货源提醒", State.str(backend.state.all("feedbacks").get(0), "content"));
        // A successful submit also finishes the feedback screen.
        assertTrue(say.isFinishing());
    }

    @Test
    public void changePasswordBySmsCode() {
        logIn(DRIVER);
        Change_password change = open(Change_password.class);
        // The phone number is shown masked: its middle four digits are replaced by asterisks.
        assertEquals("138****0001", text(change, R.id.phone_input));
        click(change, R.id.vcode);
        // Clicking the code button makes the backend record an SMS code of type "4" for DRIVER.
        // The request is asynchronous, so the test polls and then reads the code straight from
        // backend state.
        waitUntil(() -> backend.state.lastCode(DRIVER, "4") != null);
        setText(change, R.id.vcode_input, backend.state.lastCode(DRIVER, "4"));
        setText(change, R.id.password_input, "654321");
        click(change, R.id.button_regist);
        waitForToast("修改密码成功");
        assertEquals(State.hashPassword("654321"), State.str(driver(), "password"));
    }

    @Test
    public void changePasswordWithTheOldOne() {
        logIn(DRIVER);
        // The "flag" extra opens NewPassword in the mode that needs no SMS code. The second half
        // of the last test shows the old-password check uses the hash held in
        // MyApplication.mUserInfo.
        NewPassword page = open(NewPassword.class, new Intent(RuntimeEnvironment.getApplication(), NewPassword.class).putExtra("flag", "flag"));
        setText(page, R.id.newpassword, "abcdef");
        setText(page, R.id.newpassword_again, "abcdef");
        click(page, R.id.commit);
        waitForToast("修改成功");
        assertEquals(State.hashPassword("abcdef"), State.str(driver(), "password"));
        // Both the backend record and the locally held user info must carry the new hash;
        // otherwise a later old-password check would compare against a stale value.
        assertEquals(State.hashPassword("abcdef"), MyApplication.mUserInfo.getPassword());
    }

    @Test
    public void wrongCodeOrOldPasswordChangesNothing() {
        logIn(DRIVER);
        String before = State.str(driver(), "password");
        Change_password change = open(Change_password.class);
        click(change, R.id.vcode);
        waitUntil(() -> backend.state.lastCode(DRIVER, "4") != null);
        String code = backend.state.lastCode(DRIVER, "4");
        // Types a code that is sure to differ from the real one: 111111 if the sent code happens
        // to be 000000, otherwise 000000.
        setText(change, R.id.vcode_input, code.equals("000000") ? "111111" : "000000");
        setText(change, R.id.password_input, "654321");
        click(change, R.id.button_regist);
        waitForToast("验证码错误");
        assertEquals(before, State.str(driver(), "password"));
        // A wrong entry must not use up the sent code; it is still recorded for DRIVER.
        assertNotNull(backend.state.lastCode(DRIVER, "4"));

        // Overwriting the locally held hash with one that doesn't match the account makes the
        // old-password check fail. The request is then refused and the stored password stays the
        // same.
        MyApplication.mUserInfo.setPassword(State.hashPassword("not-mine"));
        NewPassword page = open(NewPassword.class, new Intent(RuntimeEnvironment.getApplication(), NewPassword.class).putExtra("flag", "flag"));
        setText(page, R.id.newpassword, "abcdef");
        setText(page, R.id.newpassword_again, "abcdef");
        click(page, R.id.commit);
        waitForToast("原密码错误");
        assertEquals(before, State.str(driver(), "password"));
    }
}

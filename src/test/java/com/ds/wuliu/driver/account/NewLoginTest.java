/*
 * Checks NewLoginActivity's two login modes against the backend. Each test first waits for the
 * hotline the screen fetches on opening. It then logs in by SMS code or, after the mode switch, by
 * password, and checks the screen started next or the refusal toast.
 */
package com.ds.wuliu.driver.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Login.NewLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 2: NewLoginActivity logs in by SMS code or by password; its hotline comes from sysConfig. */
public class NewLoginTest extends AppTestBase {

    private NewLoginActivity openLogin() {
        NewLoginActivity login = open(NewLoginActivity.class);
        // The screen stores the fetched hotline in the phone shared preferences; waiting here
        // keeps that request from racing the test.
        waitUntil(() -> "400-800-1234".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("phone", Context.MODE_PRIVATE).getString("phone", null)));
        return login;
    }

    @Test
    public void logsInByCodeAndKeepsTheHotlineForTheMinePage() {
        NewLoginActivity login = openLogin();
        setText(login, R.id.edit_phone_num, DRIVER);
        click(login, R.id.get_vcode);
        // Code type 3 is the one sent for login.
        waitUntil(() -> backend.state.lastCode(DRIVER, "3") != null);
        setText(login, R.id.edit_input, backend.state.lastCode(DRIVER, "3"));
        click(login, R.id.login_app);
        nextStarted(login, MainActivity.class);
        // User id 1 is the DRIVER account.
        assertEquals(1, MyApplication.mUserInfo.getUserid());

        // A MainActivity intent with first set to 1; the rl_service button on the page it shows
        // starts a dial intent for the stored hotline.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("first", 1);
        MainActivity main = open(MainActivity.class, mine);
        click(main, R.id.rl_service);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void logsInByPassword() {
        NewLoginActivity login = openLogin();
        // Switches to password mode; edit_input then takes the password instead of the code.
        click(login, R.id.login_change);
        setText(login, R.id.edit_phone_num, STATION);
        setText(login, R.id.edit_input, PASSWORD);
        click(login, R.id.login_app);
        nextStarted(login, MainActivity.class);
        // An is_type of 1 marks the STATION account as a station.
        assertEquals(1, MyApplication.mUserInfo.getIs_type());
    }

    @Test
    public void wrongCodeIsRefused() {
        NewLoginActivity login = openLogin();
        setText(login, R.id.edit_phone_num, DRIVER);
        click(login, R.id.get_vcode);
        waitUntil(() -> backend.state.lastCode(DRIVER, "3") != null);
        // Picks a code that always differs from the one sent.
        setText(login, R.id.edit_input, "000000".equals(backend.state.lastCode(DRIVER, "3")) ? "111111" : "000000");
        click(login, R.id.login_app);
        waitForToast("验证码错误");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() {
        NewLoginActivity login = openLogin();
        click(login, R.id.login_change);
        setText(login, R.id.edit_phone_num, DRIVER);
        setText(login, R.id.edit_input, "654321");
        click(login, R.id.login_app);
        waitForToast("密码错误");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsCheckedOnScreen() {
        NewLoginActivity login = openLogin();
        click(login, R.id.login_change);
        setText(login, R.id.edit_phone_num, DRIVER);
        // Nothing is typed into edit_input, so the empty check refuses it.
        click(login, R.id.login_app);
        waitForToast("密码不能为空!");
    }
}

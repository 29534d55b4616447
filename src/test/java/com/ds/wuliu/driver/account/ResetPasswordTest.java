/*
 * Drives the password reset through the app's screens against the test backend, whose state the
 * tests read and seed directly. codeScreen walks from the login screen's link to the code screen,
 * and newPasswordScreen builds on it by typing the code the backend last issued for the phone, so
 * each test starts at the step it checks. The main test commits a new password, checks the stored
 * hash, then logs in with it. The others check that a wrong code, a short code, mismatched
 * passwords and an unregistered phone are refused, with no next screen started or the stored
 * password left as it was.
 */
package com.ds.wuliu.driver.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Login.Check_Code;
import com.ds.wuliu.driver.view.Login.ForgetPassword;
import com.ds.wuliu.driver.view.Login.LoginActivity;
import com.ds.wuliu.driver.view.Login.NewPassword;
import com.ds.wuliu.server.State;

import org.junit.Test;

/** Job 5: ForgetPassword type 1 → Check_Code → NewPassword → LoginActivity, which logs in with the new password. */
public class ResetPasswordTest extends AppTestBase {

    /** From LoginActivity's link to a Check_Code screen that has the code sent to phone. */
    private Check_Code codeScreen(String phone) {
        LoginActivity login = open(LoginActivity.class);
        setText(login, R.id.ed_phone, phone);
        click(login, R.id.get_password);
        Intent forgetIntent = nextStarted(login, ForgetPassword.class);
        // The login link must open the reset screen with type "1"; newPasswordScreen looks up the
        // issued code under this same type.
        assertEquals("1", forgetIntent.getStringExtra("type"));
        ForgetPassword forget = open(ForgetPassword.class, forgetIntent);
        click(forget, R.id.next);
        return open(Check_Code.class, nextStarted(forget, Check_Code.class));
    }

    private NewPassword newPasswordScreen() {
        Check_Code check = codeScreen(DRIVER);
        // The code is read from backend state for this phone and type "1" rather than from the
        // screen, so the test types exactly what was issued.
        setText(check, R.id.editText, backend.state.lastCode(DRIVER, "1"));
        click(check, R.id.check);
        return open(NewPassword.class, nextStarted(check, NewPassword.class));
    }

    @Test
    public void resetsThePasswordAndLogsInWithIt() {
        NewPassword reset = newPasswordScreen();
        setText(reset, R.id.newpassword, "new654321");
        setText(reset, R.id.newpassword_again, "new654321");
        click(reset, R.id.commit);
        LoginActivity login = open(LoginActivity.class, nextStarted(reset, LoginActivity.class));
        // The account holds State.hashPassword of the typed text, not the text itself, so the
        // comparison hashes it first.
        assertEquals(State.hashPassword("new654321"), State.str(backend.state.accountByPhone(DRIVER), "password"));
        setText(login, R.id.ed_phone, DRIVER);
        setText(login, R.id.ed_password, "new654321");
        click(login, R.id.tv_login);
        // Expecting MainActivity to start is what checks that the new password logs in.
        nextStarted(login, MainActivity.class);
    }

    @Test
    public void wrongCodeIsRefused() {
        Check_Code check = codeScreen(DRIVER);
        // Picks a six-digit code that always differs from the issued one: "111111" if the last
        // code is "000000", otherwise "000000".
        setText(check, R.id.editText, "000000".equals(backend.state.lastCode(DRIVER, "1")) ? "111111" : "000000");
        click(check, R.id.check);
        waitForToast("验证码错误");
        // After the refusal no activity may start, so the flow stays on the code screen.
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void shortCodeIsCheckedOnScreen() {
        Check_Code check = codeScreen(DRIVER);
        // Two digits is fewer than the six the screen needs, so it is refused on the screen
        // itself.
        setText(check, R.id.editText, "12");
        click(check, R.id.check);
        waitForToast("验证码长度不足六位");
    }

    @Test
    public void differentPasswordsAreCheckedOnScreen() {
        NewPassword reset = newPasswordScreen();
        setText(reset, R.id.newpassword, "new654321");
        setText(reset, R.id.newpassword_again, "new654322");
        click(reset, R.id.commit);
        waitForToast("两次密码不一致");
        // The stored hash still matches the original PASSWORD, so the mismatch left the account
        // unchanged.
        assertEquals(State.hashPassword(PASSWORD), State.str(backend.state.accountByPhone(DRIVER), "password"));
    }

    @Test
    public void unregisteredPhoneGetsNoCode() {
        // Opens ForgetPassword directly with type "1" and a phone absent from backend state,
        // skipping the login screen.
        ForgetPassword forget = open(ForgetPassword.class, new Intent().putExtra("type", "1").putExtra("phone", "13900000009")
                .setClassName("com.ds.wuliu.driver", ForgetPassword.class.getName()));
        click(forget, R.id.next);
        waitForToast("该手机号未注册");
        assertNull(shadowOf(forget).getNextStartedActivity());
    }
}

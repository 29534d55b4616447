/*
 * Opens the launcher under different stored-account states and checks which screen it starts next.
 * It also checks that a stored account's identity and car details show on the two auth screens.
 */
package com.ds.wuliu.driver;

import static org.junit.Assert.assertEquals;

import com.ds.wuliu.driver.view.Login.NewLoginActivity;
import com.ds.wuliu.driver.view.Mine.DriverAuthActivity;
import com.ds.wuliu.driver.view.Mine.MyCarAuthActivity;
import com.ds.wuliu.driver.view.advancelogin.ActivityAdvance;

import org.junit.Test;

/** Job 1: the launcher logs in with the stored account, or sends a new user to the login screen. */
public class AppStartTest extends AppTestBase {

    @Test
    public void withoutStoredAccountOpensLogin() {
        nextStarted(open(ActivityAdvance.class), NewLoginActivity.class);
    }

    @Test
    public void withStoredAccountLogsInToMain() {
        logIn(DRIVER);
        nextStarted(open(ActivityAdvance.class), MainActivity.class);
    }

    @Test
    public void storedAccountWithChangedPasswordGoesBackToLogin() {
        logIn(DRIVER);
        // A stored password that the backend no longer accepts makes the automatic login fail,
        // which sends the user to the login screen.
        MyApplication.mUserInfo.setPassword("stale");
        nextStarted(open(ActivityAdvance.class), NewLoginActivity.class);
    }

    @Test
    public void storedAccountKeepsIdentityAndCar() {
        logIn(DRIVER);
        // Opened directly after logIn, with no login screen in between.
        DriverAuthActivity auth = open(DriverAuthActivity.class);
        assertEquals("个人信息审核已通过", text(auth, R.id.driver_auth_notice));
        assertEquals("440101198001011239", text(auth, R.id.edit_idcard));
        MyCarAuthActivity car = open(MyCarAuthActivity.class);
        assertEquals("粤A12345", text(car, R.id.edit_car_num));
    }
}

package com.ds.wuliu.driver;

import com.ds.wuliu.driver.view.Login.NewLoginActivity;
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
        MyApplication.mUserInfo.setPassword("stale");
        nextStarted(open(ActivityAdvance.class), NewLoginActivity.class);
    }
}

/*
 * Keeps process-wide state in statics set in onCreate: the current user, the application context,
 * and a list of open pages that pages add and remove themselves. A private preferences file stores
 * the auto-login flag. finish closes every listed page before ending the process.
 */
package com.ds.wuliu.driver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.Utils.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用：登录用户、打开的页面、自动登录标记
 */
public class MyApplication extends Application {

    public static UserInfo mUserInfo;
    public static Context context;
    public static IWXAPI wxapi;

    private static MyApplication instance;
    /**
     * Static, so it outlives any single page; a page added but never removed stays in the list.
     */
    private static List<Activity> activityList = new ArrayList<>();

    private SharedPreferences mLoginTag;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        mUserInfo = new UserInfo(this);
        mLoginTag = getSharedPreferences("LoginTag", Context.MODE_PRIVATE);
        Settings.DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
        // Replaces the default temp path in Settings with a temp folder in the app cache, creating
        // it if missing.
        File temp = new File(getCacheDir(), "temp");
        temp.mkdirs();
        Settings.TEMP_PATH = temp.getPath();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /** 是否自动登录 */
    public boolean IsAutoLoginTag() {
        return mLoginTag.getBoolean("autoLogin", false);
    }

    public void setAutoLoginTag() {
        mLoginTag.edit().putBoolean("autoLogin", true).commit();
    }

    public void setExitLoginTag() {
        mLoginTag.edit().putBoolean("autoLogin", false).commit();
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** 打开的页面，推送消息交给它们 */
    public static List<Activity> getActivityList() {
        return activityList;
    }

    /** 关闭所有打开的页面 */
    public static void clearActivityList() {
        // Finishing pages over a copy lets the list change while they close without breaking the
        // loop.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    /** 退出应用 */
    public void finish() {
        clearActivityList();
        // Ends the process right after the pages are told to finish.
        System.exit(0);
    }
}

/*
 * Shared setup and helpers for the screen tests. Each test gets its own backend, and the helpers
 * open activities, drive their views, and poll the main looper until an expected started activity,
 * toast or backend change appears. logIn seeds a stored account without going through a login
 * screen.
 */
package com.ds.wuliu.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.UserInfo;
import com.ds.wuliu.server.Backend;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Phone numbers of accounts the backend already holds; tests log into them with PASSWORD.
     */
    public static final String DRIVER = "13800000001";
    public static final String STATION = "13800000002";
    public static final String PASSWORD = "123456";

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port, so tests do not clash; the chosen port is read
        // back for the base URL.
        backend = Backend.start(0);
        Settings.SERVER = "http://127.0.0.1:" + backend.port() + "/";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Alternates idling the main looper with real sleeps, because replies are produced on
        // other threads and only handled once their posted work runs; after 30 seconds the test
        // fails.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so its views and listeners
        // are ready when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent nextStarted(Activity activity, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand back the intent it popped. Each
        // getNextStartedActivity call removes that intent, so it can be read only once.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static void waitForToast(String text) {
        // Compares against the latest toast only, trimmed; an earlier matching toast followed by
        // another one does not count.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().trim()));
    }

    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    protected static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Stores the account as the login answer does, as if the app had logged in before this start. */
    protected UseInfoBean logIn(String phone) {
        // Builds the same JSON the backend answers with, the account's driverinfo under the key
        // driverinfo, and parses it into the bean the app stores.
        String info = backend.gson.toJson(com.ds.wuliu.server.State.obj("driverinfo", backend.state.driverinfo(backend.state.accountByPhone(phone))));
        UseInfoBean bean = new Gson().fromJson(info, UseInfoBean.class);
        MyApplication.mUserInfo.saveUserInfo(bean);
        // A new UserInfo is built after saving, so later reads go through a fresh instance, as on
        // a new app start.
        MyApplication.mUserInfo = new UserInfo(RuntimeEnvironment.getApplication());
        return bean;
    }

    /** Stops a scroll with the list's last row on screen, as a fling to its end does. */
    protected static void scrollToEnd(AbsListView list) {
        // The list's scroll listener is private, so it is read by reflection.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        // A first visible row of 0 with all rows visible puts the last row on screen; the idle
        // state that follows is what ends the scroll.
        listener.onScroll(list, 0, list.getCount(), list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}

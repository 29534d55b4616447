/*
 * Walks the app from its launcher. It starts a backend on the port from the backend.port system
 * property, defaulting to 8086, and points Settings.SERVER at it. Then, for up to five screens, it
 * idles the main looper, dumps the visible texts and opens whichever activity the current one
 * started, stopping early when a screen starts nothing.
 */
package com.ds.wuliu.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.wuliu.driver.Common.Settings;
import com.ds.wuliu.driver.view.advancelogin.ActivityAdvance;
import com.ds.wuliu.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: opens the manifest's launcher under Robolectric, follows each screen
 * that it starts, and prints the texts that each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("backend.port", 8086));
        Settings.SERVER = "http://127.0.0.1:" + backend.port() + "/";
        System.out.println("backend stand-in on " + Settings.SERVER);
        Activity activity = Robolectric.buildActivity(ActivityAdvance.class).setup().get();
        for (int i = 0; i < 5 && activity != null; i++) {
            // Runs queued and delayed main-thread work over three seconds of simulated time before
            // the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            // Takes the oldest intent this screen started; any further ones are not followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : open(next);
        }
        backend.stop();
    }

    private static Activity open(Intent intent) {
        try {
            // Needs an explicit component in the intent; the intent itself is passed on so the
            // next screen sees its extras.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(View view) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is checked first because it is also a TextView; it prints its hint in brackets
        // and then its text, even when that text is empty.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.ds.wuliu.driver.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Helpers for the order screens' tests: list rows, dialogs, fragments and the stand-in's orders. */
@Config(shadows = StepAnimationClock.class)
abstract class OrderTestBase extends AppTestBase {

    /** The text of view id in each row that the list's adapter makes. */
    static List<String> rows(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString().trim());
        }
        return texts;
    }

    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view id of the latest shown dialog that has one. */
    static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        return null;
    }

    /** The view of the activity's fragment of this type. */
    static View fragment(Activity activity, Class<?> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    /** Opens the screen with text extras given as name, value pairs. */
    static <T extends Activity> T screen(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(type, intent);
    }

    /** The JPush stand-in's broadcast about an order. */
    static void push(String orderId) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("orderid", orderId));
    }

    /** An order's number field in the stand-in. */
    double field(int id, String name) {
        return order(id).get(name).getAsDouble();
    }

    JsonObject order(int id) {
        return backend.state.find("orders", "order_id", id);
    }

    double balance(String phone) {
        return backend.state.accountByPhone(phone).get("balance").getAsDouble();
    }

    /** In a stand-in endpoint: waits while held is set, letting other requests be answered meanwhile. */
    static void await(State state, AtomicBoolean held) {
        try {
            while (held.get()) {
                state.wait(50);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pulls the screen's list down and waits for the refresh header to close. */
    protected static void refreshEnds(Activity screen) {
        PtrFrameLayout pull = screen.findViewById(R.id.ani);
        pull.autoRefresh();
        assertTrue(pull.isRefreshing());
        waitUntil(() -> !pull.isRefreshing());
    }
}

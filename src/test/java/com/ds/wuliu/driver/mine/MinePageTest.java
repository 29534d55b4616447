/*
 * Checks the mine tab of MainActivity for a driver account and for a station account. openMine
 * builds MainActivity with the extra first set to 1 and waits until MyApplication's user info
 * holds the count for the logged-in type. It then pauses and resumes the activity and returns the
 * view of the MineFragmentStation that is showing. The driver test reads counts, the name and row
 * visibility, then taps each row through opens, which pops the next started intent from the
 * activity's shadow and compares its class name. The station test checks its driver count, the
 * opposite row visibility and its own auth screen.
 */
package com.ds.wuliu.driver.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Fragment.MineFragmentStation;
import com.ds.wuliu.driver.view.Login.ActivityDeal;
import com.ds.wuliu.driver.view.Mine.ActivityBill;
import com.ds.wuliu.driver.view.Mine.DriverAuthActivity;
import com.ds.wuliu.driver.view.Mine.MineInNew;
import com.ds.wuliu.driver.view.Mine.MyCarAuthActivity;
import com.ds.wuliu.driver.view.Mine.Setting;
import com.ds.wuliu.driver.view.Mine.StationAuthActivity;
import com.ds.wuliu.driver.view.Mine.money.MyMoney;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 20: the mine tab of MainActivity, for a driver and for a station. */
public class MinePageTest extends MineTestBase {

    @Test
    public void driverSeesCountsAndEachRowOpensItsScreen() {
        logIn(DRIVER);
        // Stored before openMine so the service row has a number to call; the dial intent's tel
        // URI checked below must match this value.
        RuntimeEnvironment.getApplication().getSharedPreferences("phone", 0).edit().putString("phone", "400-800-1234").commit();
        View mine = openMine();
        assertEquals("3", ((TextView) mine.findViewById(R.id.deal_num)).getText().toString());
        assertEquals("500.0", ((TextView) mine.findViewById(R.id.cash)).getText().toString());
        assertEquals("张师傅", ((TextView) mine.findViewById(R.id.text_name)).getText().toString());
        // For a driver rl_1 is hidden and the car-auth row is shown; the station test expects the
        // opposite pair.
        assertEquals(View.GONE, mine.findViewById(R.id.rl_1).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_car_auth).getVisibility());

        // The fragment's view was inflated with MainActivity as its context, so that activity's
        // shadow records what the rows start.
        Activity main = (Activity) mine.getContext();
        // Every check pops one intent from the shadow's queue, so each tap must start exactly one
        // activity for the later checks to line up.
        opens(main, mine, R.id.rl_avatar, MineInNew.class);
        opens(main, mine, R.id.rl_wallet, MyMoney.class);
        opens(main, mine, R.id.rl_person_auth, DriverAuthActivity.class);
        opens(main, mine, R.id.rl_car_auth, MyCarAuthActivity.class);
        opens(main, mine, R.id.rl_bill, ActivityBill.class);
        opens(main, mine, R.id.image_set, Setting.class);
        opens(main, mine, R.id.image_text, ActivityDeal.class);
        // The service row is not checked through opens: its intent carries only ACTION_DIAL and a
        // tel URI, with no component to compare.
        mine.findViewById(R.id.rl_service).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getData().toString());
    }

    @Test
    public void stationSeesItsDriversAndOpensBusinessAuth() {
        logIn(STATION);
        View mine = openMine();
        assertEquals("1", ((TextView) mine.findViewById(R.id.driver_num)).getText().toString());
        assertEquals("1", ((TextView) mine.findViewById(R.id.deal_num)).getText().toString());
        assertEquals("1000.0", ((TextView) mine.findViewById(R.id.cash)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_1).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_car_auth).getVisibility());
        opens((Activity) mine.getContext(), mine, R.id.rl_person_auth, StationAuthActivity.class);
    }

    /** Opens MainActivity on the mine tab; its numbers come from driver/my/detail, shown on the next resume. */
    private static View openMine() {
        // setup runs create, start and resume and makes the activity visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("first", 1)).setup();
        // Read once before waiting: type 0 waits on the driver's order count and any other type on
        // the station's driver count. Both tests expect at least one, so a count that stayed 0
        // would keep the wait from succeeding.
        int type = MyApplication.mUserInfo.getIs_type();
        waitUntil(() -> type == 0 ? MyApplication.mUserInfo.getDriverOrderCount() > 0 : MyApplication.mUserInfo.getStationDriverCount() > 0);
        // Without this extra cycle the assertions would read the values drawn before the counts
        // arrived.
        controller.pause().resume();
        for (Fragment f : controller.get().getFragmentManager().getFragments()) {
            if (f instanceof MineFragmentStation) {
                // The mine fragment must be the one on show, not just attached behind another tab.
                assertEquals(false, f.isHidden());
                return f.getView();
            }
        }
        // Reached only when no MineFragmentStation is in the fragment manager.
        throw new AssertionError("no mine tab");
    }

    private static void opens(Activity main, View mine, int row, Class<? extends Activity> screen) {
        // A tap that starts nothing leaves getNextStartedActivity null, so the check fails with a
        // NullPointerException rather than an assertion message.
        mine.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

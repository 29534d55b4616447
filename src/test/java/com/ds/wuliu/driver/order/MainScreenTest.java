/*
 * Tests MainActivity's bottom tabs for the driver and station roles. Fragments sit in main_content
 * and are switched by showing and hiding them. shown finds the single visible one. The driver test
 * walks every tab and then sends a new intent with the "flag" extra. The station test opens with
 * the "first" extra and checks its different first tab.
 */
package com.ds.wuliu.driver.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 7: the main screen's tabs by role, switched with show and hide. */
public class MainScreenTest extends AppTestBase {

    /** The simple name of the one fragment shown. */
    static String shown(Activity main) {
        // Checks every fragment in main_content that is not hidden. The assertion fails if a
        // second one is visible, and the result is null if none is.
        String name = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) {
                assertEquals(null, name);
                name = f.getClass().getSimpleName();
            }
        }
        return name;
    }

    @Test
    public void driverTabs() {
        logIn(DRIVER);
        // setup runs the whole create, start and resume sequence.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("货源大厅", text(main, R.id.tab_first));
        waitUntil(() -> "GoodsLobbyFragment".equals(shown(main)));
        click(main, R.id.tab_home);
        waitUntil(() -> "HomeFragment".equals(shown(main)));
        click(main, R.id.tab_task);
        waitUntil(() -> "TaskFragment".equals(shown(main)));
        click(main, R.id.tab_message);
        waitUntil(() -> "MessageFragment".equals(shown(main)));
        click(main, R.id.tab_mine);
        // The driver's mine tab is also a MineFragmentStation.
        waitUntil(() -> "MineFragmentStation".equals(shown(main)));
        controller.newIntent(new Intent().putExtra("flag", "flag"));
        // A new intent with "flag" switches the shown fragment to the task tab.
        waitUntil(() -> "TaskFragment".equals(shown(main)));
    }

    @Test
    public void stationTabsAndMineFirst() {
        logIn(STATION);
        // With "first" set to 1, the station's screen opens on the mine tab.
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("first", 1));
        assertEquals("司机管理", text(main, R.id.tab_first));
        waitUntil(() -> "MineFragmentStation".equals(shown(main)));
        click(main, R.id.tab_first);
        waitUntil(() -> "CheckStationFragment".equals(shown(main)));
    }
}

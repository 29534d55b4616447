/*
 * Runs a station's management of its drivers in CheckStationFragment. The station adds a driver by
 * typing the code the backend issued to the driver's phone under RouteApi.STATION_CODE; the list
 * then shows the driver, its call and map actions work, and delete mode removes it and stores a
 * message for the driver. MainActivity is built through an ActivityController so that pause and
 * resume make the fragment load again, which is how the tests see changes made on another screen.
 * Other tests cover each driver's city from its own position, a wrong code, failed requests with
 * the backend stopped, and the list returning to its first page after resume.
 */
package com.ds.wuliu.driver.lobby;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Fragment.CheckStationFragment;
import com.ds.wuliu.driver.view.checkstation.AddDriverActivity;
import com.ds.wuliu.driver.view.checkstation.CheckDriverAddrActivity;
import com.ds.wuliu.server.RouteApi;
import com.ds.wuliu.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: a station adds a driver by the code sent to the driver's phone, sees, calls, locates and deletes it. */
public class StationDriversTest extends LobbyTestBase {

    /** Asks for a code for the driver's phone; returns the code that phone got. */
    private String sendCode(AddDriverActivity add) {
        setText(add, R.id.phone_input, DRIVER);
        click(add, R.id.vcode);
        // The code arrives in backend state only once the request is answered, so the method waits
        // for it before reading it.
        waitUntil(() -> backend.state.lastCode(DRIVER, RouteApi.STATION_CODE) != null);
        return backend.state.lastCode(DRIVER, RouteApi.STATION_CODE);
    }

    @Test
    public void stationAddsSeesAndDeletesDriver() {
        logIn(STATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        CheckStationFragment drivers = fragment(main, CheckStationFragment.class);
        ListView list = view(drivers, R.id.lv_home);
        // The station starts with one driver in its list.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);

        view(drivers, R.id.select_rl_one).performClick();
        AddDriverActivity add = open(AddDriverActivity.class, nextStarted(main, AddDriverActivity.class));
        setText(add, R.id.vcode_input, sendCode(add));
        click(add, R.id.button_ok);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // Adding sets company_id of account 1, the driver, to 2, the station's account.
        assertEquals(2, State.intOf(backend.state.account(1), "company_id"));

        // Pause then resume makes the fragment load again, now with two drivers and the added one
        // first.
        controller.pause().resume();
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
        assertEquals("张师傅", rowText(list, 0, R.id.driver_name));
        assertEquals("粤A12345", rowText(list, 0, R.id.car_num));
        assertEquals("空载", rowText(list, 0, R.id.car_status));

        row(list, 0).findViewById(R.id.call).performClick();
        // The call action starts a dial intent for the driver's phone rather than placing the
        // call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + DRIVER, dial.getDataString());

        row(list, 0).findViewById(R.id.location_rl).performClick();
        Intent map = nextStarted(main, CheckDriverAddrActivity.class);
        // The map screen gets the driver's latitude as a float extra; the 1e-4 margin covers float
        // rounding.
        assertEquals(23.1291f, map.getFloatExtra("lat", 0), 1e-4);
        CheckDriverAddrActivity addr = open(CheckDriverAddrActivity.class, map);
        // The address starts as a waiting text and is replaced when the lookup answers.
        waitUntil(() -> !text(addr, R.id.get_addr).equals("正在获取地址"));
        assertEquals("广东省广州市", text(addr, R.id.get_addr));

        view(drivers, R.id.select_rl_two).performClick();
        // After select_rl_two each row shows its delete mark.
        View del = row(list, 0).findViewById(R.id.delect);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        waitForToast("删除成功");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Deleting removes company_id from the driver and stores a message with that title for
        // driver 1.
        assertFalse(backend.state.account(1).has("company_id"));
        assertEquals(1, State.intOf(backend.state.find("messages", "title", "退出站点"), "driver_id"));
    }

    @Test
    public void eachDriverShowsTheCityOfItsOwnPosition() {
        backend.state.account(1).addProperty("company_id", 2);
        // Driver 3 gets its own position in another city, so the two rows must show different
        // cities.
        backend.state.list("positions").add(State.obj("driver_id", 3, "latitude", 31.2304, "longitude", 121.4737));
        logIn(STATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = view(fragment(main, CheckStationFragment.class), R.id.lv_home);
        // Waits until no row's city is blank; settle then lets any late lookup land before the
        // exact check.
        waitUntil(() -> list.getAdapter().getCount() == 2 && !column(list, R.id.location_tv).contains(""));
        settle();
        assertEquals(asList("广州市", "上海市"), column(list, R.id.location_tv));
    }

    @Test
    public void wrongDriverCodeAddsNoDriver() {
        logIn(STATION);
        AddDriverActivity add = open(AddDriverActivity.class);
        String right = sendCode(add);
        // The wrong code always differs from the issued one in its first digit: "200000" if the
        // issued code starts with "1", otherwise "100000".
        setText(add, R.id.vcode_input, right.startsWith("1") ? "200000" : "100000");
        click(add, R.id.button_ok);
        waitForToast("验证码错误");
        assertFalse(add.isFinishing());
        assertFalse(backend.state.account(1).has("company_id"));
    }

    @Test
    public void failedRequestsLeaveNoLoadingDialog() {
        logIn(STATION);
        AddDriverActivity add = open(AddDriverActivity.class);
        // With the backend stopped both requests fail, and each must show the network toast and
        // leave no loading dialog showing.
        backend.stop();
        setText(add, R.id.phone_input, DRIVER);
        click(add, R.id.vcode);
        waitForToast("当前网络不稳定，请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clears toasts so the second wait needs a new toast, not the first one again.
        ShadowToast.reset();
        setText(add, R.id.vcode_input, "123456");
        click(add, R.id.button_ok);
        waitForToast("当前网络不稳定，请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void returningKeepsTheFirstPage() {
        for (int i = 0; i < 10; i++) {
            // Ten more drivers with the station's company_id make eleven in all, one more than a
            // first page of ten.
            backend.state.insert("accounts", "driver_id", State.obj("name", "司机" + i, "company_id", 2));
        }
        logIn(STATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = view(fragment(controller.get(), CheckStationFragment.class), R.id.lv_home);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        controller.pause().resume();
        // Waits for the count to move off eleven, then checks that the reload shows only the first
        // page.
        waitUntil(() -> list.getAdapter().getCount() != 11);
        assertEquals(10, list.getAdapter().getCount());
    }
}

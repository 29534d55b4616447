/*
 * Tests the route list on GoodsLobbyFragment against routes held in backend state. The count label
 * shows how many of ten routes are used, tapping a row opens its goods, and AddPlaceActivity
 * builds a new route from two cities chosen in the city dialog. In edit mode a row tap deletes
 * that route instead. Tapping the count label reloads the list, which is how the tests see routes
 * added or removed behind the screen. Other tests cover quick taps in the city dialog, the two
 * required cities, the ten-route limit, and the reminder switch with its confirming dialog and
 * ringer mode.
 */
package com.ds.wuliu.driver.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Fragment.GoodsLobbyFragment;
import com.ds.wuliu.driver.view.goodslobby.AddPlaceActivity;
import com.ds.wuliu.driver.view.goodslobby.GoodsListActivity;
import com.ds.wuliu.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 16: the driver's routes in the lobby, adding one with the city dialog, removing them; the reminder switch. */
public class RoutesTest extends LobbyTestBase {

    /** Child n of route row i (MyLineAdapter: route, goods count, delete mark). */
    private static View cell(ListView lines, int i, int n) {
        // Casts the freshly drawn row to ViewGroup; the child indexes follow the layout order
        // given above, so a change in that layout shifts them.
        return ((ViewGroup) row(lines, i)).getChildAt(n);
    }

    @Test
    public void driverListsAddsAndRemovesRoutes() {
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class);
        GoodsLobbyFragment lobby = fragment(main, GoodsLobbyFragment.class);
        TextView count = view(lobby, R.id.text_line);
        ListView lines = view(lobby, R.id.list_line);
        // The driver starts with one route of ten.
        waitUntil(() -> count.getText().toString().equals("我的线路(1/10)"));
        assertEquals("广州市 → 长沙市", ((TextView) cell(lines, 0, 0)).getText().toString());
        assertEquals("1条货源", ((TextView) cell(lines, 0, 1)).getText().toString());

        row(lines, 0).performClick();
        // Tapping a route opens GoodsListActivity with its two cities as start_addr and end_addr.
        Intent goods = nextStarted(main, GoodsListActivity.class);
        assertEquals("广州市", goods.getStringExtra("start_addr"));
        assertEquals("长沙市", goods.getStringExtra("end_addr"));

        view(lobby, R.id.image_add).performClick();
        AddPlaceActivity add = open(AddPlaceActivity.class, nextStarted(main, AddPlaceActivity.class));
        click(add, R.id.send_place);
        // The start city comes from the dialog's common-city grid in one tap, without first
        // picking a province.
        tapItem(R.id.city_choose_common, "长沙市");
        click(add, R.id.dest_place);
        pickCity("浙江省", "杭州市");
        // The chosen city is shown with a trailing space.
        assertEquals("杭州市 ", text(add, R.id.dest_place));
        click(add, R.id.add_place);
        waitForToast("添加线路成功");
        assertTrue(add.isFinishing());
        State s = backend.state;
        // The new route's send_province is filled in even though the start city was picked from
        // the common grid with no province tapped.
        assertEquals("湖南省", State.str(s.find("routes", "receive_city", "杭州市"), "send_province"));

        // Tapping the count label reloads the routes, now two.
        count.performClick();
        waitUntil(() -> count.getText().toString().equals("我的线路(2/10)") && lines.getAdapter().getCount() == 2);
        click(main, R.id.edit_line);
        assertEquals("取消编辑", text(main, R.id.edit_line));
        // In edit mode each row's third child, the delete mark, turns visible; the wait covers the
        // redraw.
        waitUntil(() -> cell(lines, 1, 2).getVisibility() == View.VISIBLE);
        // In edit mode a row tap deletes that route; the count drops and backend state keeps one
        // route for driver 1.
        row(lines, 1).performClick();
        waitUntil(() -> count.getText().toString().equals("我的线路(1/10)"));
        assertEquals(1, s.findAll("routes", "driver_id", 1).size());
        row(lines, 0).performClick();
        waitUntil(() -> count.getText().toString().equals("我的线路(0/10)"));
        assertEquals(0, s.findAll("routes", "driver_id", 1).size());
    }

    @Test
    public void tapsBeforeTheAnswerKeepProvinceAndCityApart() {
        logIn(DRIVER);
        AddPlaceActivity add = open(AddPlaceActivity.class);
        click(add, R.id.send_place);
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.city_choose_grid_view);
        waitUntil(() -> column(grid, R.id.text_value).contains("广东省"));
        // Taps the first province twice before its cities arrive, so the second tap hits the
        // province grid again rather than a city.
        grid.performItemClick(row(grid, 0), 0, 0);
        grid.performItemClick(row(grid, 0), 0, 0);
        waitUntil(() -> column(grid, R.id.text_value).contains("深圳市"));
        ShadowDialog.getLatestDialog().findViewById(R.id.back_step).performClick();
        int i = column(grid, R.id.text_value).indexOf("深圳市");
        grid.performItemClick(row(grid, i), i, i);
        // The start place holds only the city and its trailing space, so the quick taps did not
        // mix a province into it.
        assertEquals("深圳市 ", text(add, R.id.send_place));
    }

    @Test
    public void noRoutesLeftEmptiesTheList() {
        logIn(DRIVER);
        GoodsLobbyFragment lobby = fragment(open(MainActivity.class), GoodsLobbyFragment.class);
        TextView count = view(lobby, R.id.text_line);
        ListView lines = view(lobby, R.id.list_line);
        waitUntil(() -> count.getText().toString().equals("我的线路(1/10)"));
        // Deletes the driver's only route straight from backend state, behind the screen.
        backend.state.remove("routes", "id", backend.state.find("routes", "driver_id", 1));
        count.performClick();
        waitUntil(() -> count.getText().toString().equals("我的线路(0/10)"));
        // When no routes come back the adapter is emptied, not left with the old row.
        assertEquals(0, lines.getAdapter().getCount());
    }

    @Test
    public void reminderSwitch() {
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts silent so the test can see the switch set it back to normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Switch sw = main.findViewById(R.id.switch_on_off);
        // Turning the switch off shows a dialog; go_off confirms and leaves the switch unchecked.
        sw.performClick();
        assertEquals("提醒已关闭", text(main, R.id.notice_on_off));
        ShadowDialog.getLatestDialog().findViewById(R.id.go_off).performClick();
        assertFalse(sw.isChecked());
        sw.performClick();
        assertEquals("提醒已开启", text(main, R.id.notice_on_off));
        // Turning the reminder on sets the ringer mode to normal.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        sw.performClick();
        // Choosing go_on in the dialog keeps the reminder on: the switch stays checked and the
        // dialog closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.go_on).performClick();
        assertTrue(sw.isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void routeNeedsBothCities() {
        logIn(DRIVER);
        AddPlaceActivity add = open(AddPlaceActivity.class);
        click(add, R.id.add_place);
        // With no start city the add is refused on the screen.
        waitForToast("出发地不能为空!");
        click(add, R.id.send_place);
        pickCity("广东省", "深圳市");
        click(add, R.id.add_place);
        waitForToast("到达地不能为空!");
        // Neither refusal added a route; the driver still has the one it started with.
        assertEquals(1, backend.state.findAll("routes", "driver_id", 1).size());
    }

    @Test
    public void eleventhRouteIsRefused() {
        logIn(DRIVER);
        for (int i = 0; i < 9; i++) {
            // Nine routes on top of the existing one bring the driver to ten, the limit.
            backend.state.insert("routes", "id", State.obj("driver_id", 1, "send_city", "广州市", "receive_city", "上海市"));
        }
        AddPlaceActivity add = open(AddPlaceActivity.class);
        click(add, R.id.send_place);
        pickCity("广东省", "东莞市");
        click(add, R.id.dest_place);
        pickCity("上海市", "上海市");
        click(add, R.id.add_place);
        waitForToast("最多只能添加10条线路");
        // After the refusal the add screen stays open and the driver still has ten routes.
        assertFalse(add.isFinishing());
        assertEquals(10, backend.state.findAll("routes", "driver_id", 1).size());
    }
}

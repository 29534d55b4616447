/*
 * Checks the order hall on the home tab for a driver against the test backend. It covers the list
 * rows read through the adapter, the notice line, and the start-city and car-type filter dialogs
 * that narrow the list. Other tests fail or hold back endpoint answers, to check filters opened
 * before their data arrives and failed notice or page loads that must leave the list showing.
 * Waiting for the pull-to-refresh layout to stop refreshing keeps the next tap from racing a
 * refresh that is still running.
 */
package com.ds.wuliu.driver.order;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Fragment.HomeFragment;
import com.ds.wuliu.server.Fail;
import com.ds.wuliu.server.State;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Job 8: the order hall, its notice, and its city and car filters. */
public class OrderHallTest extends OrderTestBase {

    @Test
    public void hallWithNoticeCityAndCarFilters() {
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_home);
        View home = fragment(main, HomeFragment.class);
        ListView list = home.findViewById(R.id.lv_home);
        PtrFrameLayout pull = home.findViewById(R.id.ani);
        // Unfiltered, the hall lists four orders by start city, and the labaline notice is shown
        // with the newest goods.
        waitUntil(() -> rows(list, R.id.start).equals(asList("东莞市", "深圳市", "广州市", "广州市")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.labaline).getVisibility());
        assertEquals("新货源：东莞市 → 上海市 冷冻水产 8吨", ((TextView) home.findViewById(R.id.laba)).getText().toString());

        // road then start opens the city picker: four provinces, then three cities of the first.
        // Picking the first city and add_tv keeps only the two 广州市 orders and writes that city
        // into the start view.
        home.findViewById(R.id.road).performClick();
        home.findViewById(R.id.start).performClick();
        ListView provinces = (ListView) inDialog(R.id.province_lv);
        waitUntil(() -> provinces.getAdapter().getCount() == 4);
        provinces.performItemClick(null, 0, 0);
        ListView cities = (ListView) inDialog(R.id.city_lv);
        waitUntil(() -> cities.getAdapter().getCount() == 3);
        cities.performItemClick(null, 0, 0);
        inDialog(R.id.add_tv).performClick();
        waitUntil(() -> rows(list, R.id.start).equals(asList("广州市", "广州市")));
        assertEquals("广州市", ((TextView) home.findViewById(R.id.start)).getText().toString());
        // The filter's reload must finish before the next tap, or that tap would race the refresh.
        waitUntil(() -> !pull.isRefreshing());

        // Tapping road again brings all four rows back, so the car filter below is checked on its
        // own.
        home.findViewById(R.id.road).performClick();
        waitUntil(() -> rows(list, R.id.start).size() == 4 && !pull.isRefreshing());
        home.findViewById(R.id.find).performClick();
        GridView types = (GridView) inDialog(R.id.gv_type);
        waitUntil(() -> types.getAdapter() != null);
        // Picks the second car type and enters 13 in ed1. Only the 深圳市 order remains, and its car
        // column is compared character for character, two spaces included.
        row(types, 1).findViewById(R.id.item_body).performClick();
        ((TextView) inDialog(R.id.ed1)).setText("13");
        inDialog(R.id.yes).performClick();
        waitUntil(() -> rows(list, R.id.start).equals(asList("深圳市")));
        assertEquals("平板车  0.0米,15.0吨,", rows(list, R.id.car).get(0));
    }

    @Test
    public void filtersTappedBeforeTheirListsArrive() {
        // Car types always fail, so find opens a dialog with no types, and yes must still close
        // it, leaving inDialog with null.
        backend.on("common/sys/cartypeList", r -> {
            throw Fail.of("系统繁忙");
        });
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_home);
        View home = fragment(main, HomeFragment.class);
        home.findViewById(R.id.find).performClick();
        inDialog(R.id.yes).performClick();
        assertNull(inDialog(R.id.yes));

        home.findViewById(R.id.road).performClick();
        home.findViewById(R.id.start).performClick();
        ListView provinces = (ListView) inDialog(R.id.province_lv);
        waitUntil(() -> provinces.getAdapter().getCount() == 4);
        provinces.performItemClick(null, 0, 0);
        ListView cities = (ListView) inDialog(R.id.city_lv);
        waitUntil(() -> cities.getAdapter().getCount() == 3);
        // Choosing another province after the first one's cities loaded must hide the city list
        // again.
        provinces.performItemClick(null, 1, 1);
        assertEquals(View.GONE, cities.getVisibility());
    }

    @Test
    public void failedNoticeOrNextPageKeepsTheLoadedList() {
        // hold keeps the notice request waiting inside the backend until the first page has shown
        // its row, so the notice failure lands on a list already up.
        AtomicBoolean hold = new AtomicBoolean(true);
        backend.on("driver/home/orderNotice", r -> {
            await(r.state, hold);
            throw Fail.of("公告失败");
        });
        // pages records each page asked for. The second request fails, and the retry after
        // scrolling asks for page 2 again, hence 1, 2, 2.
        List<String> pages = new CopyOnWriteArrayList<>();
        backend.on("driver/home/vieList", r -> {
            pages.add(r.get("page"));
            if (pages.size() == 2) {
                throw Fail.of("下一页失败");
            }
            // Each successful page returns order 1 with havemorder 1, so the list grows by one row
            // per page: one row after page 1 and two after the retried page 2.
            return State.obj("orderList", State.publicViews(r.state.findAll("orders", "order_id", 1)), "havemorder", 1);
        });
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_home);
        ListView list = fragment(main, HomeFragment.class).findViewById(R.id.lv_home);
        waitUntil(() -> rows(list, R.id.start).size() == 1);
        hold.set(false);
        waitForToast("公告失败");
        // After each failure the list must stay visible rather than be replaced.
        assertEquals(View.VISIBLE, list.getVisibility());

        scrollToEnd(list);
        waitForToast("下一页失败");
        assertEquals(View.VISIBLE, list.getVisibility());
        scrollToEnd(list);
        waitUntil(() -> rows(list, R.id.start).size() == 2);
        assertEquals(asList("1", "2", "2"), pages);
    }
}

/*
 * Checks the task tab of MainActivity for a driver and for a station: the redsign labels under
 * each tab button, the appointed-order note, and which screen a tap opens. tasks() logs in, opens
 * the tab and returns TaskFragment's view. The last test holds the first tab's answer until
 * another tab has been chosen, and checks that the late answer does not replace the later tab's
 * empty list.
 */
package com.ds.wuliu.driver.order;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Fragment.TaskFragment;
import com.ds.wuliu.driver.view.order.MyOrderList;
import com.ds.wuliu.driver.view.order.StationOrderDetail;
import com.ds.wuliu.server.State;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 11: the task tabs for a driver and a station, and the appointed-order banner. */
public class TaskTest extends OrderTestBase {

    private View tasks(String phone) {
        logIn(phone);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_task);
        return fragment(main, TaskFragment.class);
    }

    @Test
    public void driverTabsAndBanner() {
        View tasks = tasks(DRIVER);
        ListView list = tasks.findViewById(R.id.lv_task);
        // The first tab mixes all five of the driver's statuses, so each later button is checked
        // by which labels it keeps.
        waitUntil(() -> rows(list, R.id.redsign).equals(asList("未达成", "未达成", "未开始", "待取消", "已评价")));
        TextView note = tasks.findViewById(R.id.note);
        waitUntil(() -> note.getVisibility() == View.VISIBLE);
        // The note counts appointed orders still waiting; tapping it opens MyOrderList.
        assertEquals("您有1条指定派单等待处理，点击查看", note.getText().toString());
        tasks.findViewById(R.id.btn2).performClick();
        waitUntil(() -> rows(list, R.id.redsign).equals(asList("未开始", "待取消")));
        tasks.findViewById(R.id.btn3).performClick();
        waitUntil(() -> rows(list, R.id.redsign).equals(asList("已评价")));
        tasks.findViewById(R.id.btn4).performClick();
        waitUntil(() -> tasks.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        note.performClick();
        nextStarted((MainActivity) tasks.getContext(), MyOrderList.class);
    }

    @Test
    public void stationTabsOpenStationDetail() {
        View tasks = tasks(STATION);
        ListView list = tasks.findViewById(R.id.lv_task);
        // The station sees only order 16 (待评价) in its first and third tabs and nothing in the
        // second. A row's box opens StationOrderDetail with id "16".
        waitUntil(() -> rows(list, R.id.redsign).equals(asList("待评价")));
        tasks.findViewById(R.id.btn2).performClick();
        waitUntil(() -> tasks.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        tasks.findViewById(R.id.btn3).performClick();
        waitUntil(() -> rows(list, R.id.redsign).equals(asList("待评价")));
        row(list, 0).findViewById(R.id.box).performClick();
        assertEquals("16", nextStarted((MainActivity) tasks.getContext(), StationOrderDetail.class).getStringExtra("id"));
    }

    @Test
    public void lateAnswerOfEarlierTabIsDropped() {
        AtomicInteger asked = new AtomicInteger();
        AtomicInteger answered = new AtomicInteger();
        AtomicBoolean hold = new AtomicBoolean(true);
        // Only type "1" requests are held and counted. Other tabs get "{}" at once, which lets
        // btn2 show its empty view while the first request still waits.
        backend.on("driver/order/orderList", r -> {
            if (!"1".equals(r.get("type"))) {
                return "{}";
            }
            asked.incrementAndGet();
            await(r.state, hold);
            answered.incrementAndGet();
            return State.obj("orderList", State.publicViews(r.state.findAll("orders", "driver_id", 1)), "havemorder", 0);
        });
        View tasks = tasks(DRIVER);
        // Waiting until the first tab's request has reached the backend makes sure its answer
        // really comes after btn2 is tapped.
        waitUntil(() -> asked.get() > 0);
        tasks.findViewById(R.id.btn2).performClick();
        View empty = tasks.findViewById(R.id.emptyView);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        hold.set(false);
        // Requires every held request to be answered and at least 500 ms to pass, giving the late
        // answer time to reach the screen before the empty view is checked.
        long until = System.currentTimeMillis() + 500;
        waitUntil(() -> answered.get() == asked.get() && System.currentTimeMillis() > until);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}

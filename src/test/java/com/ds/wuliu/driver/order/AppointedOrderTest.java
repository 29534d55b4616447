/*
 * Tests orders appointed to the driver in MyOrderList, using the OrderTestBase helpers (row, rows,
 * field, balance, screen, scrollToEnd). Order 11, with 冰箱 cargo, can be accepted through the
 * deposit and car screens, or refused. The 五金件 order is expired, and its accept button stays
 * disabled. Order 12 is expired as well, so a bid sent straight from SelectCarActivity is refused.
 * The last test makes one page-2 request fail and checks that the page is asked for again.
 */
package com.ds.wuliu.driver.order;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.order.MyOrderList;
import com.ds.wuliu.driver.view.order.PayCashActivity;
import com.ds.wuliu.driver.view.order.SelectCarActivity;
import com.ds.wuliu.server.Fail;
import com.ds.wuliu.server.State;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** Job 12: orders appointed to the driver, accepted or refused in MyOrderList; an expired one can't be taken. */
public class AppointedOrderTest extends OrderTestBase {

    /**
     * Polls until the list shows exactly cargo.length rows and the first row's cargo starts with
     * cargo[0]. Only the first row is matched, and only by prefix.
     */
    private ListView appointed(MyOrderList screen, String... cargo) {
        ListView list = screen.findViewById(R.id.lv_task);
        waitUntil(() -> rows(list, R.id.cagotype).size() == cargo.length
                && rows(list, R.id.cagotype).get(0).startsWith(cargo[0]));
        return list;
    }

    @Test
    public void acceptAnAppointedOrder() {
        logIn(DRIVER);
        MyOrderList screen = open(MyOrderList.class);
        ListView list = appointed(screen, "五金件", "冰箱");
        // Row 0 is the expired order. Its accept button is disabled, "more" is visible, and
        // tapping its box only raises the expired toast.
        View expired = row(list, 0);
        assertFalse(expired.findViewById(R.id.yes).isEnabled());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.more).getVisibility());
        expired.findViewById(R.id.box).performClick();
        waitForToast("该订单已过期！");
        row(list, 1).findViewById(R.id.yes).performClick();
        PayCashActivity pay = open(PayCashActivity.class, nextStarted(screen, PayCashActivity.class));
        // Accepting order 11 asks for a deposit of 110.0.
        assertEquals("￥110.0", text(pay, R.id.all_price_tv));
        click(pay, R.id.button_next);
        SelectCarActivity select = open(SelectCarActivity.class, nextStarted(pay, SelectCarActivity.class));
        ListView cars = select.findViewById(R.id.lv_car);
        waitUntil(() -> cars.getAdapter() != null);
        // Picks the third car in the list.
        row(cars, 2).findViewById(R.id.box).performClick();
        click(select, R.id.button_next);
        waitUntil(() -> field(11, "state") == 1);
        // 500 minus the 110 deposit leaves 390.
        assertEquals(390, balance(DRIVER), 0);
    }

    @Test
    public void refuseAnAppointedOrder() {
        logIn(DRIVER);
        MyOrderList screen = open(MyOrderList.class);
        row(appointed(screen, "五金件", "冰箱"), 1).findViewById(R.id.no).performClick();
        waitForToast("拒单成功");
        // A freshly opened list shows only the remaining order.
        appointed(open(MyOrderList.class), "五金件");
        assertEquals(1, field(11, "is_refuse"), 0);
        // Refusing marks the order with is_refuse 1 but leaves its state at 0.
        assertEquals(0, field(11, "state"), 0);
    }

    @Test
    public void expiredAppointedOrderCannotBeTaken() {
        logIn(DRIVER);
        // Opens car selection for order 12 directly, with "OrderOnly" set to "myorder". This skips
        // the list, where the expired row could not be accepted.
        SelectCarActivity select = screen(SelectCarActivity.class, "getOrderId", "12", "OrderOnly", "myorder");
        ListView cars = select.findViewById(R.id.lv_car);
        waitUntil(() -> cars.getAdapter() != null);
        row(cars, 2).findViewById(R.id.box).performClick();
        click(select, R.id.button_next);
        waitForToast("该订单已过期");
        assertEquals(0, field(12, "state"), 0);
        // The refused bid takes nothing from the balance.
        assertEquals(500, balance(DRIVER), 0);
    }

    @Test
    public void failedNextPageKeepsTheOrdersAndIsAskedAgain() {
        List<String> pages = new CopyOnWriteArrayList<>();
        AtomicBoolean failed = new AtomicBoolean();
        // Records every page asked for. compareAndSet makes only the first page-2 request fail.
        // Every answer returns order 11 with "havemorder" 1, so paging goes on.
        backend.on("driver/order/orderList", r -> {
            pages.add(r.get("page"));
            if ("2".equals(r.get("page")) && failed.compareAndSet(false, true)) {
                throw Fail.of("下一页失败");
            }
            return State.obj("orderList", State.publicViews(r.state.findAll("orders", "order_id", 11)), "havemorder", 1);
        });
        logIn(DRIVER);
        ListView list = appointed(open(MyOrderList.class), "冰箱");
        scrollToEnd(list);
        waitForToast("下一页失败");
        // A failed next page must not hide the list or drop the rows it already shows.
        assertEquals(View.VISIBLE, list.getVisibility());
        scrollToEnd(list);
        waitUntil(() -> rows(list, R.id.cagotype).size() == 2);
        // From the first "2" on, the list must be exactly ["2", "2"]: the failed page is asked for
        // again rather than skipped.
        assertEquals(asList("2", "2"), pages.subList(pages.indexOf("2"), pages.size()));
    }
}

/*
 * Drives the driver's OrderDetail screen against the test backend through an order's life. Each
 * test opens the screen by order id, waits for the title to show the expected state, clicks its
 * buttons, and checks both the views and the backend's order and account records. Some steps edit
 * backend records directly and then send a push broadcast for the order id, after which the title
 * must change. The last test makes endpoints fail, or stops the backend, and checks that the
 * latest dialog is closed afterwards.
 */
package com.ds.wuliu.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Map.MapAc;
import com.ds.wuliu.driver.view.order.LookPic;
import com.ds.wuliu.driver.view.order.OrderDetail;
import com.ds.wuliu.driver.view.order.Order_to_Say;
import com.ds.wuliu.server.Fail;
import com.ds.wuliu.server.State;

import org.junit.Test;

/** Job 13: carry an order in OrderDetail, cancel, complain, see the complaint and the evaluation, map, pictures, push. */
public class OrderDetailTest extends OrderTestBase {

    /**
     * Opens OrderDetail with the order id as the "id" extra and blocks until the title reads the
     * given text, so later clicks act on a screen whose order data has arrived.
     */
    private OrderDetail detail(String id, String title) {
        OrderDetail detail = screen(OrderDetail.class, "id", id);
        waitUntil(() -> text(detail, R.id.title).equals(title));
        return detail;
    }

    @Test
    public void carryFromPickupToDone() {
        MyApplication.clearActivityList();
        logIn(DRIVER);
        OrderDetail detail = detail("13", "未开始");
        click(detail, R.id.tomap2);
        assertEquals("目的地", text(open(MapAc.class, nextStarted(detail, MapAc.class)), R.id.map_title));
        ((LinearLayout) detail.findViewById(R.id.picbox)).getChildAt(1).findViewById(R.id.item_pic).performClick();
        // Clicking the second picture (child 1 of picbox) must open LookPic labelled "2/2", so the
        // index shown is one-based and this order carries two pictures.
        assertEquals("2/2", text(open(LookPic.class, nextStarted(detail, LookPic.class)), R.id.look_pic_index));

        assertEquals("开始订单", text(detail, R.id.start));
        // The same start button steps the order along: the first click sets the title to 订单开始, the
        // second toasts and moves to 运输中, and the third completes it. Each click waits for the
        // previous state, because what the button does depends on the state loaded.
        click(detail, R.id.start);
        waitUntil(() -> text(detail, R.id.title).equals("订单开始"));
        click(detail, R.id.start);
        waitForToast("订单开始成功");
        waitUntil(() -> text(detail, R.id.title).equals("运输中"));
        click(detail, R.id.start);
        waitForToast("恭喜你完成订单");
        waitUntil(() -> text(detail, R.id.start).equals("评价"));
        // 31.2304 is the LocationClient stub's default latitude when stub.location.lat is unset,
        // so completion stores the position reported by the location client.
        assertEquals(31.2304, field(13, "_complete_lat"), 1e-9);
        assertEquals(600, balance(DRIVER), 0);
        click(detail, R.id.start);
        assertEquals("13", nextStarted(detail, Order_to_Say.class).getStringExtra("id"));

        // The complaint is written straight into the backend and the order is flagged is_complain;
        // the push alone must then turn the title to 被投诉 without reopening the screen.
        backend.state.insert("complaints", "complain_id", State.obj("order_id", 13, "type", "2", "content", "货物破损", "tag", ""));
        order(13).addProperty("is_complain", 1);
        push("13");
        waitUntil(() -> text(detail, R.id.title).equals("被投诉"));
        // After the complaint, start opens a dialog whose detail_tv shows the stored complaint
        // content.
        click(detail, R.id.start);
        waitUntil(() -> inDialog(R.id.detail_tv) != null);
        assertEquals("货物破损", ((TextView) inDialog(R.id.detail_tv)).getText().toString());
    }

    @Test
    public void askToCancelAndConfirmTheShippersCancel() {
        logIn(DRIVER);
        OrderDetail taken = detail("13", "未开始");
        click(taken, R.id.cancel_bill);
        inDialog(R.id.contact_user);
        ((TextView) inDialog(R.id.contact_user).getRootView().findViewById(R.id.cancel_bill)).performClick();
        // Asking to cancel is checked on both sides: the title shows 待取消 and the backend order
        // holds order_apply_status "1".
        waitUntil(() -> text(taken, R.id.title).equals("待取消"));
        assertEquals("1", order(13).get("order_apply_status").getAsString());

        // Order 14 already waits on a cancel, so opening it shows the sure_cancel dialog by
        // itself; confirming it turns the title to 已取消.
        OrderDetail asked = detail("14", "待取消");
        waitUntil(() -> inDialog(R.id.sure_cancel) != null);
        inDialog(R.id.sure_cancel).performClick();
        waitUntil(() -> text(asked, R.id.title).equals("已取消"));
        assertEquals(600, balance(DRIVER), 0);
    }

    @Test
    public void complainAndSeeEvaluation() {
        logIn(DRIVER);
        // Opening order 14 pops a dialog with complain_now. Its tag grid fills from the backend
        // with five tags, position 3 is picked, and ok_btn sends the complaint.
        detail("14", "待取消");
        waitUntil(() -> inDialog(R.id.complain_now) != null);
        inDialog(R.id.complain_now).performClick();
        GridView tags = (GridView) inDialog(R.id.grid_view);
        waitUntil(() -> tags.getAdapter().getCount() == 5);
        tags.performItemClick(null, 3, 3);
        inDialog(R.id.ok_btn).performClick();
        waitForToast("投诉成功");
        // Reopened, order 14 reads 投诉中; start shows the complaint, whose tag grid holds only the
        // one tag picked.
        OrderDetail complained = detail("14", "投诉中");
        click(complained, R.id.start);
        assertEquals(1, ((GridView) inDialog(R.id.detail_tv).getRootView().findViewById(R.id.grid_view)).getAdapter().getCount());

        // For finished order 15, start reads 查看评价 and shows both evaluations; the wait covers the
        // dialog's text arriving after it opens.
        OrderDetail done = detail("15", "已完成");
        assertEquals("查看评价", text(done, R.id.start));
        click(done, R.id.start);
        waitUntil(() -> inDialog(R.id.ohter_eva_tv) != null && "准时送达".equals(((TextView) inDialog(R.id.ohter_eva_tv)).getText().toString()));
        assertEquals("货主很守信", ((TextView) inDialog(R.id.m_eva_tv)).getText().toString());
    }

    @Test
    public void failedStartOrCompletionAndEarlyPushLeaveTheScreenUsable() {
        MyApplication.clearActivityList();
        logIn(DRIVER);
        // driverGetGoods fails with a backend message, which the screen must show as a toast
        // before closing its dialog.
        backend.on("driver/order/driverGetGoods", r -> {
            throw Fail.of("订单状态已改变");
        });
        click(detail("13", "未开始"), R.id.start);
        waitForToast("订单状态已改变");
        assertFalse(dialog().isShowing());

        // Setting state 2 in the backend makes order 13 load as 运输中.
        order(13).addProperty("state", 2);
        OrderDetail carrying = detail("13", "运输中");
        // With the backend stopped, the failure is at the network level, so the screen must answer
        // with its own network toast.
        backend.stop();
        click(carrying, R.id.start);
        waitForToast("当前网络不稳定，请稍后再试");
        assertFalse(dialog().isShowing());

        // A push that arrives right after opening, before the first load answers, must be handled;
        // idling the main looper runs the posted work, and the test passes if nothing throws.
        screen(OrderDetail.class, "id", "13");
        push("13");
        shadowOf(Looper.getMainLooper()).idle();
    }
}

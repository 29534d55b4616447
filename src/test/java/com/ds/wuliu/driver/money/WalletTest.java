/*
 * Tests the driver's wallet. Covers the MyMoney record list and its income and expense filters, a
 * race between the first load and a refresh, and the loading dialog closing on network failure.
 * Also covers ActivityCash in recharge mode ("type_cash" 1) and withdrawal mode ("type_cash" 2).
 * The assertions show the seeded driver starting with a balance of 500, one 600 recharge and one
 * -100 withdrawal. backend.on replaces a route's handler for one test, and backend.stop makes the
 * following requests fail as network errors.
 */
package com.ds.wuliu.driver.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BillBean;
import com.ds.wuliu.driver.view.Mine.ActivityCash;
import com.ds.wuliu.driver.view.Mine.RebateOk;
import com.ds.wuliu.driver.view.Mine.money.MyMoney;
import com.ds.wuliu.server.Fail;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 24: the wallet's records with their filters, a recharge (left unpaid) and a withdrawal. */
public class WalletTest extends AppTestBase {

    private JsonObject driver() {
        return backend.state.accountByPhone(DRIVER);
    }

    /**
     * Flattens the adapter rows into one string: each row's title, then its amount, then a space.
     * A withdrawal of -100.0 followed by a recharge of 600.0 gives "提现-100.0 充值600.0". trim drops
     * the last space so waitUntil can compare with equals.
     */
    private static String titles(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            BillBean b = (BillBean) list.getAdapter().getItem(i);
            s.append(b.getTitle()).append(b.getAmount()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void recordsFilteredByIncomeAndExpense() {
        logIn(DRIVER);
        MyMoney money = open(MyMoney.class);
        assertEquals("500.0", text(money, R.id.money));
        ListView list = money.findViewById(R.id.money_list);
        // With no filter, both seeded records are listed in the order the backend returns them.
        waitUntil(() -> titles(list).equals("提现-100.0 充值600.0"));
        ((RadioButton) money.findViewById(R.id.rb_btn_second)).setChecked(true);
        // The second radio button leaves only the income record.
        waitUntil(() -> titles(list).equals("充值600.0"));
        ((RadioButton) money.findViewById(R.id.rb_btn_third)).setChecked(true);
        // The third radio button leaves only the expense record.
        waitUntil(() -> titles(list).equals("提现-100.0"));
    }

    @Test
    public void startLoadAnsweredAfterTheRefreshIsNotAddedTwice() {
        logIn(DRIVER);
        AtomicInteger calls = new AtomicInteger();
        // The first request (sent from onCreate) waits on backend.state's monitor until the second
        // request, the refresh, calls notifyAll. It then sleeps 500 ms more, so its answer arrives
        // after the refresh's answer. Object.wait needs the caller to hold that monitor, so this
        // relies on handlers running while the backend holds the state lock. The 10000 ms timeout
        // ends the wait if no second request comes.
        backend.on("common/sys/showApplyRecord", r -> {
            try {
                if (calls.incrementAndGet() == 1) {
                    backend.state.wait(10000); // the start's load answers after the refresh
                    Thread.sleep(500);
                } else {
                    backend.state.notifyAll();
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Both calls answer with the same bills of driver 1 and "havemorder" 0, so a correct
            // list ends with exactly those rows.
            return State.obj("havemorder", 0, "list", State.publicViews(backend.state.findAll("bills", "driver_id", 1)));
        });
        // Only create() runs here, so the first load is sent and held. start and resume afterwards
        // send the refresh that releases it.
        ActivityController<MyMoney> start = Robolectric.buildActivity(MyMoney.class).create();
        waitUntil(() -> calls.get() == 1);
        ListView list = start.start().resume().visible().get().findViewById(R.id.money_list);
        // Waits a fixed 1.5 s, longer than the 500 ms delay, so both answers have been applied.
        // Two rows means the late first answer replaced the list instead of appending to it;
        // appending would give 4.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void withdrawalCheckNetworkFailureClosesTheLoadingDialog() {
        logIn(DRIVER);
        MyMoney money = open(MyMoney.class);
        ListView list = money.findViewById(R.id.money_list);
        // Waits for the initial load and its dialog to finish, so the dialog checked afterwards
        // belongs to the withdrawal check.
        waitUntil(() -> list.getAdapter().getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        backend.stop();
        click(money, R.id.get_money);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Recharges 200 by Alipay as the driver; the stand-in answers unpaid. */
    private ActivityCash payTwoHundredWithAlipay() {
        logIn(DRIVER);
        // "type_cash" 1 opens ActivityCash in recharge mode.
        ActivityCash cash = open(ActivityCash.class, new Intent(RuntimeEnvironment.getApplication(), ActivityCash.class).putExtra("type_cash", 1));
        GridView amounts = cash.findViewById(R.id.select_money_grid_view);
        waitUntil(() -> amounts.getAdapter().getCount() == 4);
        amounts.performItemClick(null, 1, 1);
        ((RadioButton) cash.findViewById(R.id.rb_zfb)).setChecked(true);
        click(cash, R.id.button_sure);
        // No Alipay payment completes here, so the expected outcome is the pay-failed toast. The
        // payment record stays unpaid.
        waitForToast("支付失败");
        return cash;
    }

    @Test
    public void rechargeWithAlipayIsShownUnpaid() {
        payTwoHundredWithAlipay();
        JsonObject payment = backend.state.all("payments").get(0);
        assertEquals(200, State.intOf(payment, "total_amount"));
        assertEquals(0, State.intOf(payment, "paid"));
        // An unpaid recharge leaves the balance at 500.
        assertEquals(500, State.intOf(driver(), "balance"));
    }

    @Test
    public void rechargeWithoutAFreshOrderIsNotPaid() {
        ActivityCash cash = payTwoHundredWithAlipay();
        // From here on, placing the order fails on the backend. The second click must ask for a
        // fresh order instead of reusing the first, so it shows the server-error toast.
        backend.on("pay/gotoPay", r -> {
            throw Fail.of("下单失败");
        });
        click(cash, R.id.button_sure);
        waitForToast("服务端异常");
        // Clears the recorded toasts, so the next waitForToast can only match a toast raised by
        // the third click, made with the backend stopped.
        ShadowToast.reset();
        backend.stop();
        click(cash, R.id.button_sure);
        waitForToast("服务端异常");
    }

    @Test
    public void withdrawalNetworkFailureIsShown() {
        logIn(DRIVER);
        // "type_cash" 2 opens ActivityCash in withdrawal mode.
        ActivityCash cash = open(ActivityCash.class, new Intent(RuntimeEnvironment.getApplication(), ActivityCash.class).putExtra("type_cash", 2));
        setText(cash, R.id.edit_cash, "120");
        setText(cash, R.id.edit_name, "zjg@example.com");
        backend.stop();
        click(cash, R.id.button_sure);
        waitForToast("当前网络不稳定，请稍后再试");
        // The network failure must also close the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withdrawalWithinBalanceLeavesRecordAndBill() {
        logIn(DRIVER);
        MyMoney money = open(MyMoney.class);
        click(money, R.id.get_money);
        // Opens the activity that MyMoney's withdraw button started, with that exact intent.
        ActivityCash cash = open(ActivityCash.class, nextStarted(money, ActivityCash.class));
        setText(cash, R.id.edit_cash, "120");
        setText(cash, R.id.edit_name, "zjg@example.com");
        click(cash, R.id.button_sure);
        nextStarted(cash, RebateOk.class);
        // 500 minus the 120 withdrawn leaves 380.
        assertEquals(380, State.intOf(driver(), "balance"));
        JsonObject record = backend.state.find("withdrawals", "account", "zjg@example.com");
        assertEquals("120", State.str(record, "price"));
        // A new withdrawal is stored with state 0.
        assertEquals(0, State.intOf(record, "state"));
        // The last bill is taken as the newest: -120 against a balance of 500 before it.
        JsonObject bill = backend.state.all("bills").get(backend.state.all("bills").size() - 1);
        assertEquals(-120, State.intOf(bill, "amount"));
        assertEquals(500, State.intOf(bill, "before_amount"));
    }

    @Test
    public void withdrawalPastTheBalanceIsRefused() {
        logIn(DRIVER);
        ActivityCash cash = open(ActivityCash.class, new Intent(RuntimeEnvironment.getApplication(), ActivityCash.class).putExtra("type_cash", 2));
        // 501 is one more than the 500 balance.
        setText(cash, R.id.edit_cash, "501");
        setText(cash, R.id.edit_name, "zhang@example.com");
        click(cash, R.id.button_sure);
        waitForToast("余额不足");
        assertNull(shadowOf(cash).getNextStartedActivity());
        assertEquals(500, State.intOf(driver(), "balance"));
        // Only the one seeded withdrawal remains.
        assertEquals(1, backend.state.all("withdrawals").size());

        // With a zero balance, MyMoney's own withdraw button must refuse before it starts
        // ActivityCash.
        driver().addProperty("balance", 0);
        MyMoney money = open(MyMoney.class);
        click(money, R.id.get_money);
        waitForToast("账户余额不足");
        assertNull(shadowOf(money).getNextStartedActivity());
    }
}

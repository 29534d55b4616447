/*
 * Tests bidding on order 17. The full driver path goes from OderDetail_home through
 * PayCashActivity for the deposit, then QuotePriceActivity for the price, then SelectCarActivity
 * for the car. It ends with a dialog that leads back to MainActivity. The station account bids
 * with its driver's car and pages its car list. Refusals are also covered: no car chosen, a
 * balance below the deposit, a detail that failed to load, and failing car lists. Results are read
 * from order 17's fields and the accounts' balances.
 */
package com.ds.wuliu.driver.order;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Mine.ActivityCash;
import com.ds.wuliu.driver.view.order.OderDetail_home;
import com.ds.wuliu.driver.view.order.PayCashActivity;
import com.ds.wuliu.driver.view.order.QuotePriceActivity;
import com.ds.wuliu.driver.view.order.SelectCarActivity;
import com.ds.wuliu.server.Fail;
import com.ds.wuliu.server.State;

import org.junit.Test;

/** Job 9: grab an order from its detail through the deposit, the quote and the car to the bid. */
public class GrabOrderTest extends OrderTestBase {

    /**
     * Opens car selection for an order directly, with a price of 3000, and waits for the car
     * adapter.
     */
    private SelectCarActivity selectCar(String orderId) {
        SelectCarActivity select = screen(SelectCarActivity.class, "getOrderId", orderId, "Price", "3000");
        ListView cars = select.findViewById(R.id.lv_car);
        waitUntil(() -> cars.getAdapter() != null);
        return select;
    }

    @Test
    public void driverGrabsAnOrder() {
        logIn(DRIVER);
        OderDetail_home detail = screen(OderDetail_home.class, "id", "17");
        // Polls until the detail has loaded.
        waitUntil(() -> text(detail, R.id.driver_amount).equals("200.0元"));
        assertEquals("出发地：广东省广州市白云区广州市白云区太和镇物流园A区3号", text(detail, R.id.from));
        click(detail, R.id.getthis);
        PayCashActivity pay = open(PayCashActivity.class, nextStarted(detail, PayCashActivity.class));
        // The deposit for order 17 is 250.0.
        assertEquals("￥250.0", text(pay, R.id.all_price_tv));
        click(pay, R.id.button_next);
        QuotePriceActivity quote = open(QuotePriceActivity.class, nextStarted(pay, QuotePriceActivity.class));
        setText(quote, R.id.all_price_tv, "3000");
        click(quote, R.id.button_next);
        SelectCarActivity select = open(SelectCarActivity.class, nextStarted(quote, SelectCarActivity.class));
        ListView cars = select.findViewById(R.id.lv_car);
        // The three cars in this order; the third is picked.
        waitUntil(() -> rows(cars, R.id.carnumber).equals(asList("粤A11111", "粤A67890", "粤A12345")));
        row(cars, 2).findViewById(R.id.box).performClick();
        click(select, R.id.button_next);
        waitUntil(() -> field(17, "state") == 1);
        assertEquals(3000, field(17, "driver_money"), 0);
        // 500 minus the 250 deposit leaves 250.
        assertEquals(250, balance(DRIVER), 0);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        dialog().findViewById(R.id.x).performClick();
        // Closing the dialog returns to MainActivity with the "flag" extra.
        assertEquals("flag", nextStarted(select, MainActivity.class).getStringExtra("flag"));
    }

    @Test
    public void stationBidsWithItsDriversCar() {
        logIn(STATION);
        SelectCarActivity select = selectCar("17");
        ListView cars = select.findViewById(R.id.lv_car);
        // The station sees only its driver's car.
        assertEquals(asList("粤B54321"), rows(cars, R.id.carnumber));
        row(cars, 0).findViewById(R.id.box).performClick();
        click(select, R.id.button_next);
        waitUntil(() -> field(17, "state") == 1);
        // The bid goes to the station's driver 3, under company 2.
        assertEquals(3, field(17, "driver_id"), 0);
        assertEquals(2, field(17, "company_id"), 0);
        assertEquals(750, balance(STATION), 0);
    }

    @Test
    public void bidWithoutChosenCarIsNotSent() {
        logIn(DRIVER);
        click(selectCar("17"), R.id.button_next);
        // Without a car, no bid is sent and the order stays at state 0.
        waitForToast("您还没有选择车辆");
        assertEquals(0, field(17, "state"), 0);
    }

    @Test
    public void tooLowBalanceLeadsToRecharge() {
        // A balance of 100 is below the 250 deposit.
        backend.state.accountByPhone(DRIVER).addProperty("balance", 100);
        logIn(DRIVER);
        SelectCarActivity select = selectCar("17");
        row(select.findViewById(R.id.lv_car), 2).findViewById(R.id.box).performClick();
        click(select, R.id.button_next);
        waitForToast("余额不足");
        assertEquals(0, field(17, "state"), 0);
        assertEquals(100, balance(DRIVER), 0);
        dialog().findViewById(R.id.x).performClick();
        // Closing the dialog opens ActivityCash in recharge mode, "type_cash" 1.
        assertEquals(1, nextStarted(select, ActivityCash.class).getIntExtra("type_cash", 0));
    }

    @Test
    public void grabBeforeTheDetailLoadsStaysPut() {
        logIn(DRIVER);
        // With the backend stopped, the detail never loads, so the grab button must not start
        // anything.
        backend.stop();
        OderDetail_home detail = screen(OderDetail_home.class, "id", "17");
        waitForToast("当前网络不稳定，请稍后再试");
        click(detail, R.id.getthis);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void stationsNextPageOfCarsIsAppended() {
        for (int i = 1; i <= 10; i++) {
            // Adds ten cars for driver 3, with add_time increasing by one each.
            backend.state.insert("cars", "car_id", State.obj("driver_id", 3, "car_number", "粤B0000" + i, "can_use", 0, "state", 2, "is_del", 0, "add_time", 1700000000000L + i));
        }
        logIn(STATION);
        ListView cars = selectCar("17").findViewById(R.id.lv_car);
        scrollToEnd(cars);
        waitUntil(() -> rows(cars, R.id.carnumber).size() == 11);
        // After scrolling, all 11 cars are listed, and the originally seeded car comes last at
        // index 10.
        assertEquals("粤B54321", rows(cars, R.id.carnumber).get(10));
    }

    @Test
    public void failedCarListEndsTheRefresh() {
        // Both car routes fail, so the refresh indicator must end for the driver and for the
        // station alike.
        backend.on("driver/home/useCar", r -> {
            throw Fail.of("系统繁忙");
        });
        backend.on("driver/home/getStationCarInfo", r -> {
            throw Fail.of("系统繁忙");
        });
        logIn(DRIVER);
        refreshEnds(screen(SelectCarActivity.class, "getOrderId", "17", "Price", "3000"));
        logIn(STATION);
        refreshEnds(screen(SelectCarActivity.class, "getOrderId", "17", "Price", "3000"));
    }
}

/*
 * Tests choosing a car in UseCarList and making the price offer in TalkMoney, checking the fields
 * the backend stores for the order. With flag "take", a driver takes an appointed order straight
 * from the car list instead. A station's car list loads more on scrolling, and failed car lists
 * must still end the pull-to-refresh.
 */
package com.ds.wuliu.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Home.UseCarList;
import com.ds.wuliu.driver.view.order.TalkMoney;
import com.ds.wuliu.server.Fail;
import com.ds.wuliu.server.State;

import org.junit.Test;

/** Job 10: pick a car in UseCarList, then name the price and the markup in TalkMoney. */
public class TalkMoneyTest extends OrderTestBase {

    /**
     * Opens the car list for an order, waits for its adapter, ticks the box of the third row
     * (index 2) and presses getthis; a null flag is put as a null extra.
     */
    private UseCarList useCarList(String orderId, String flag) {
        UseCarList cars = screen(UseCarList.class, "id", orderId, "flag", flag);
        ListView list = cars.findViewById(R.id.lv_car);
        waitUntil(() -> list.getAdapter() != null);
        row(list, 2).findViewById(R.id.box).performClick();
        click(cars, R.id.getthis);
        return cars;
    }

    @Test
    public void pickCarAndNegotiate() {
        logIn(DRIVER);
        UseCarList cars = useCarList("1", null);
        TalkMoney talk = open(TalkMoney.class, nextStarted(cars, TalkMoney.class));
        // Worked total: a price of 2600 with markup 10 gives 2600 × 1.10 = 2860.00. The backend
        // then holds driver_money 2860 and markup_ratio 0.1, so ed2 is taken as a percent.
        setText(talk, R.id.ed1, "2600");
        setText(talk, R.id.ed2, "10");
        assertEquals("2860.00", text(talk, R.id.total));
        click(talk, R.id.getthis);
        waitUntil(() -> field(1, "state") == 1);
        assertEquals(2860, field(1, "driver_money"), 0);
        assertEquals(0.1, field(1, "markup_ratio"), 0);
        assertEquals(1, field(1, "car_id"), 0);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        dialog().findViewById(R.id.x).performClick();
        nextStarted(talk, MainActivity.class);
    }

    @Test
    public void takeAppointedOrderWithTheCar() {
        logIn(DRIVER);
        UseCarList cars = useCarList("11", "take");
        waitUntil(() -> field(11, "state") == 1);
        assertEquals(390, balance(DRIVER), 0);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        dialog().findViewById(R.id.x).performClick();
        nextStarted(cars, MainActivity.class);
    }

    @Test
    public void stationLoadsMoreCarsBelowItsFirstPage() {
        // With the ten added cars, the station's first load stops at 10 rows and scrolling fetches
        // the 11th.
        for (int i = 0; i < 10; i++) {
            backend.state.insert("cars", "car_id", State.obj("driver_id", 3, "car_number", "粤B1000" + i, "state", 2));
        }
        logIn(STATION);
        UseCarList cars = screen(UseCarList.class, "id", "1");
        ListView list = cars.findViewById(R.id.lv_car);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        row(list, 0).findViewById(R.id.box).performClick();
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        click(cars, R.id.getthis);
        // The box ticked on the first page stays chosen after more rows load, so TalkMoney
        // receives a positive carid.
        assertTrue(nextStarted(cars, TalkMoney.class).getIntExtra("carid", 0) > 0);
    }

    @Test
    public void failedCarListEndsTheRefresh() {
        // Both car-list endpoints fail, so whichever one the driver and the station call,
        // refreshEnds shows the header closing after the error.
        backend.on("driver/home/useCar", r -> {
            throw Fail.of("系统繁忙");
        });
        backend.on("driver/home/getStationCarInfo", r -> {
            throw Fail.of("系统繁忙");
        });
        logIn(DRIVER);
        refreshEnds(screen(UseCarList.class, "id", "1"));
        logIn(STATION);
        refreshEnds(screen(UseCarList.class, "id", "1"));
    }
}

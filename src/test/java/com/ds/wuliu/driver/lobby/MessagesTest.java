/*
 * Opens MainActivity's message tab for a logged-in driver and for a station, checks the labels of
 * the listed messages in order, then taps each row and checks which screen it starts. messages
 * waits for an exact number of rows. tap clicks the box view inside a row that the adapter has
 * just drawn.
 */
package com.ds.wuliu.driver.lobby;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Car.MyCar;
import com.ds.wuliu.driver.view.Fragment.MessageFragment;
import com.ds.wuliu.driver.view.Mine.MineIn;
import com.ds.wuliu.driver.view.Mine.money.MyMoney;
import com.ds.wuliu.driver.view.order.OrderDetail;

import org.junit.Test;

import java.util.Arrays;

/** Job 19: the message tab of a driver and of a station; each message opens what its type names. */
public class MessagesTest extends LobbyTestBase {

    /** Opens the message tab and waits for n messages. */
    private static ListView messages(MainActivity main, int n) {
        click(main, R.id.tab_message);
        ListView list = view(fragment(main, MessageFragment.class), R.id.lv_message);
        // The wait is for an exact count, not a minimum, so extra or missing messages keep the
        // condition from holding.
        waitUntil(() -> list.getAdapter().getCount() == n);
        return list;
    }

    private static void tap(ListView list, int i) {
        row(list, i).findViewById(R.id.box).performClick();
    }

    @Test
    public void driverMessages() {
        logIn(DRIVER);
        // Adds a fifth message on top of the four the driver already has; it is listed first, as
        // the label and content checks below show.
        backend.state.addMessage(1, 4, 1, "余额变动", "您的账户收到运费2800元", "2800元");
        MainActivity main = open(MainActivity.class);
        ListView list = messages(main, 5);
        assertEquals(Arrays.asList("【余额变动】", "【新订单】", "【车辆审核】", "【资料审核】", "【余额变动】"), column(list, R.id.label_tv));
        assertEquals("您的账户收到运费2800元", rowText(list, 0, R.id.content_tv));

        tap(list, 1);
        // Row 1 opens OrderDetail carrying id "1".
        assertEquals("1", nextStarted(main, OrderDetail.class).getStringExtra("id"));
        tap(list, 2);
        nextStarted(main, MyCar.class);
        tap(list, 3);
        nextStarted(main, MineIn.class);
        tap(list, 4);
        // The last message opens MyMoney with the extra flag set to "flag".
        assertEquals("flag", nextStarted(main, MyMoney.class).getStringExtra("flag"));
    }

    @Test
    public void stationMessages() {
        logIn(STATION);
        MainActivity main = open(MainActivity.class);
        ListView list = messages(main, 3);
        assertEquals(Arrays.asList("【车辆审核】", "【资料审核】", "【余额变动】"), column(list, R.id.label_tv));
        tap(list, 0);
        nextStarted(main, MyCar.class);
        tap(list, 1);
        nextStarted(main, MineIn.class);
        tap(list, 2);
        nextStarted(main, MyMoney.class);
    }
}

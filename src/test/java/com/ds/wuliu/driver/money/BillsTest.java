/*
 * Checks ActivityBill's list for each account type by rendering adapter rows into one string of
 * title, amount and date, and checks that a recycled row redraws its month header.
 */
package com.ds.wuliu.driver.money;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Mine.ActivityBill;
import com.ds.wuliu.server.State;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Job 26: the bill lines of a driver (cashList) and of a station (stationCashList). */
public class BillsTest extends AppTestBase {

    /**
     * Builds a fresh row, not the on-screen one, and joins title, amount and date with single
     * spaces.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.moneys)).getText()
                + " " + ((TextView) row.findViewById(R.id.date)).getText();
    }

    @Test
    public void driverSeesBillLinesNewestFirst() {
        logIn(DRIVER);
        // Zeroing the balance first shows that the 500 checked below is set by the bill screen.
        MyApplication.mUserInfo.setBalance(0);
        ListView list = open(ActivityBill.class).findViewById(R.id.money_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Newest first: the withdrawal dated 12-21 comes before the top-up dated 12-20, and 600
        // minus 100 gives the balance of 500.
        assertEquals("提现 -100.0 12-21", row(list, 0));
        assertEquals("充值 +600.0 12-20", row(list, 1));
        assertEquals(500f, MyApplication.mUserInfo.getBalance(), 0);
    }

    @Test
    public void stationSeesItsOwnBillLines() {
        logIn(STATION);
        ListView list = open(ActivityBill.class).findViewById(R.id.money_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("充值 +1000.0 12-20", row(list, 0));
    }

    @Test
    public void recycledRowOfThisMonthSaysThisMonth() {
        logIn(STATION);
        // A bill stamped with the current time is added for driver_id 2, which the station's list
        // then shows beside its older line.
        backend.state.insert("bills", "bill_id", State.obj("driver_id", 2, "title", "充值", "subject", "充值", "amount", 50, "price", 50,
                "before_amount", 1000, "currentTime", System.currentTimeMillis(),
                "add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        ListView list = open(ActivityBill.class).findViewById(R.id.money_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("12月", ((TextView) older.findViewById(R.id.month)).getText().toString());
        // Row 0 is drawn into the view that row 1 used, so its month text must be overwritten, not
        // kept.
        View row = list.getAdapter().getView(0, older, list);
        assertEquals("本月", ((TextView) row.findViewById(R.id.month)).getText().toString());
    }
}

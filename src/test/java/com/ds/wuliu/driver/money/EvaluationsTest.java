/*
 * Checks the evaluation list on MineInNew. A driver sees an inserted evaluation ahead of a seeded
 * one, and a row opens its order. A station sees its single row with the score header hidden.
 */
package com.ds.wuliu.driver.money;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Mine.MineInNew;
import com.ds.wuliu.driver.view.order.OrderDetail;
import com.ds.wuliu.server.State;

import org.junit.Test;

/** Job 27: the evaluations received, on the profile page that the mine page leads to; a row opens its order. */
public class EvaluationsTest extends AppTestBase {

    @Test
    public void driverReadsEvaluationsNewestFirstAndOpensAnOrder() {
        // Inserted before login; it is expected first in the list, ahead of the seeded evaluation.
        backend.state.insert("evaluations", "eva_id", State.obj("order_id", 13, "driver_id", 1, "user_id", 1, "type", "1",
                "point", 3, "content", "装卸仔细", "tag", "装货准时", "add_time", 1767225600000L));
        logIn(DRIVER);
        MineInNew profile = open(MineInNew.class);
        ListView list = profile.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The score header is read only after both evaluations are listed.
        assertEquals("3.5分", text(profile, R.id.point));
        assertEquals("装卸仔细", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content_tv)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("准时送达", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("订单号：WL20240601015", ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
        // Tapping the row's box opens OrderDetail with the order id as a string extra.
        row.findViewById(R.id.box).performClick();
        Intent order = nextStarted(profile, OrderDetail.class);
        assertEquals("15", order.getStringExtra("id"));
    }

    @Test
    public void stationSeesItsOrdersEvaluationsWithoutScoreHeader() {
        logIn(STATION);
        MineInNew profile = open(MineInNew.class);
        ListView list = profile.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, profile.findViewById(R.id.top_rl).getVisibility());
    }
}

/*
 * Opens StationOrderDetail as a station for order 16 with driver 3 and checks the loaded fields
 * and the map link. It then sets driver_eva on the backend order and sends a push, after which the
 * title must read 已完成 and success_tv 已评价.
 */
package com.ds.wuliu.driver.order;

import static org.junit.Assert.assertEquals;


import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Map.MapAc;
import com.ds.wuliu.driver.view.order.StationOrderDetail;

import org.junit.Test;

/** Job 15: the station's view of an order carried by one of its drivers. */
public class StationOrderDetailTest extends OrderTestBase {

    @Test
    public void stationSeesItsDriversOrder() {
        MyApplication.clearActivityList();
        logIn(STATION);
        StationOrderDetail detail = screen(StationOrderDetail.class, "id", "16", "Driver_Id", "3");
        waitUntil(() -> text(detail, R.id.title).equals("待评价"));
        assertEquals("已确认", text(detail, R.id.state_text_3));
        assertEquals("解放", text(detail, R.id.pz));
        assertEquals("粤B54321", text(detail, R.id.carnumber));
        assertEquals("订单号：WL20240601016", text(detail, R.id.order_number));
        click(detail, R.id.tomap1);
        // tomap1 opens the map titled 出发地, where OrderDetail's tomap2 opens 目的地.
        assertEquals("出发地", text(open(MapAc.class, nextStarted(detail, MapAc.class)), R.id.map_title));

        order(16).addProperty("driver_eva", 5);
        push("16");
        waitUntil(() -> text(detail, R.id.title).equals("已完成"));
        assertEquals("已评价", text(detail, R.id.success_tv));
    }
}

/*
 * Tests the driver's evaluation of a finished order's shipper on Order_to_Say. Stars are children
 * of the ratingBar layout, and tags come from the system config into the saysign grid. Submitting
 * stores an evaluation for order 13 and sets its "driver_eva". A dialog then appears, and closing
 * it finishes the screen. The second test shows tags are optional when their config fails to load.
 */
package com.ds.wuliu.driver.order;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.LinearLayout;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.order.Order_to_Say;
import com.ds.wuliu.server.Fail;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Job 14: the driver rates the shipper of a done order with stars, tags and words. */
public class EvaluateShipperTest extends OrderTestBase {

    @Test
    public void evaluateTheShipper() {
        // State 3 marks order 13 as done, so it can be evaluated.
        order(13).addProperty("state", 3);
        logIn(DRIVER);
        Order_to_Say say = screen(Order_to_Say.class, "uid", "1", "id", "13");
        GridView tags = say.findViewById(R.id.saysign);
        // Five tags are expected from the config.
        waitUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 5);
        // Submitting without a star rating is refused.
        click(say, R.id.commit);
        waitForToast("请选择评分");

        ((LinearLayout) say.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        row(tags, 1).findViewById(R.id.item_body).performClick();
        row(tags, 3).findViewById(R.id.item_body).performClick();
        setText(say, R.id.sayanything, "装卸顺利");
        click(say, R.id.commit);
        // The fourth star (child index 3) gives a rating of 4.
        waitUntil(() -> field(13, "driver_eva") == 4);
        JsonObject eva = backend.state.findAll("evaluations", "order_id", 13).get(0);
        assertEquals("货主守信,付款及时", eva.get("tag").getAsString());
        assertEquals("装卸顺利", eva.get("content").getAsString());
        // After submitting, a dialog appears, and its close button finishes the screen.
        waitUntil(() -> inDialog(R.id.x) != null);
        inDialog(R.id.x).performClick();
        waitUntil(say::isFinishing);
    }

    @Test
    public void evaluateWithoutTheTags() {
        order(13).addProperty("state", 3);
        // With the tag config failing, a star rating alone is enough; the evaluation is stored
        // with an empty tag.
        backend.on("common/sys/sysConfig", r -> {
            throw Fail.of("标签加载失败");
        });
        logIn(DRIVER);
        Order_to_Say say = screen(Order_to_Say.class, "uid", "1", "id", "13");
        waitForToast("标签加载失败");
        ((LinearLayout) say.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        click(say, R.id.commit);
        waitUntil(() -> field(13, "driver_eva") == 4);
        assertEquals("", backend.state.findAll("evaluations", "order_id", 13).get(0).get("tag").getAsString());
    }
}

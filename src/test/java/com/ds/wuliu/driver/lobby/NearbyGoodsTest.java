/*
 * Checks the nearby-goods screen reached from the lobby. The located province and city are set
 * through system properties, passed in the starting intent, and used for the city tab, while the
 * second tab lists nearby goods. record captures the fields of each request to the city-tab
 * endpoint, so the tests can see which cities were asked for and from which page. The second test
 * checks that switching tab or city starts paging again from page one, with one request for the
 * new city.
 */
package com.ds.wuliu.driver.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Fragment.GoodsLobbyFragment;
import com.ds.wuliu.driver.view.goodslobby.NearbyGoodsActivity;
import com.ds.wuliu.server.State;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** Job 17: nearby goods from the lobby, in the located city and after a change of city, on both tabs. */
public class NearbyGoodsTest extends LobbyTestBase {

    @After
    public void clearLocation() {
        // Clears both location properties after every test so a located city does not carry over
        // into the next test.
        System.clearProperty("stub.location.province");
        System.clearProperty("stub.location.city");
    }

    /** The cities asked for on the city tab (the order hall behind asks with none). */
    private static List<String> cities(List<Map<String, String>> requests) {
        // Keeps only requests that carry send_city and trims it, since the chosen city's text ends
        // with a space. It drops repeats so a city asked for twice counts once.
        return requests.stream().map(m -> m.get("send_city")).filter(c -> c != null).map(String::trim).distinct().collect(Collectors.toList());
    }

    @Test
    public void nearbyGoodsByLocatedAndChosenCity() {
        System.setProperty("stub.location.province", "广东省");
        System.setProperty("stub.location.city", "广州市");
        List<Map<String, String>> cityTab = new CopyOnWriteArrayList<>();
        // The city-tab answer is an empty object, so that tab shows its empty view while the
        // nearby tab gets the backend's normal answer.
        record("driver/home/vieList", cityTab, "{}");
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class);
        GoodsLobbyFragment lobby = fragment(main, GoodsLobbyFragment.class);
        // The lobby's route list must have loaded its single row before the nearby entry is
        // tapped.
        waitUntil(() -> lobby.getView().findViewById(R.id.list_line) != null && ((ListView) view(lobby, R.id.list_line)).getCount() == 1);
        view(lobby, R.id.rl_fourth).performClick();
        Intent intent = nextStarted(main, NearbyGoodsActivity.class);
        assertEquals("广东省", intent.getStringExtra("province"));
        assertEquals("广州市", intent.getStringExtra("city"));

        NearbyGoodsActivity nearby = open(NearbyGoodsActivity.class, intent);
        ListView goods = nearby.findViewById(R.id.lv_home);
        View empty = nearby.findViewById(R.id.emptyView);
        RadioButton cityRb = nearby.findViewById(R.id.rb_1);
        assertEquals("广州市", cityRb.getText().toString());
        // So far only the located city has been asked for, and its empty answer shows the empty
        // view.
        waitUntil(() -> cities(cityTab).size() == 1 && empty.getVisibility() == View.VISIBLE);
        click(nearby, R.id.rb_2);
        waitUntil(() -> goods.getVisibility() == View.VISIBLE);
        // Start cities of the nearby goods as drawn; after the city change below the same four
        // come in a different order.
        assertEquals(Arrays.asList("广州市", "广州市", "东莞市", "深圳市"), column(goods, R.id.start));

        click(nearby, R.id.select_address_ll);
        pickCity("广东省", "深圳市");
        // Picking a city checks the city tab again and puts the city on its button, followed by a
        // space.
        assertTrue(cityRb.isChecked());
        assertEquals("深圳市 ", cityRb.getText().toString());
        // Checking the city tab again asks for the chosen city: let its answer land first.
        waitUntil(() -> cities(cityTab).contains("深圳市") && empty.getVisibility() == View.VISIBLE);
        // settle lets a late city-tab answer land first, so it cannot change the list after the
        // switch to the nearby tab.
        settle();
        click(nearby, R.id.rb_2);
        waitUntil(() -> goods.getVisibility() == View.VISIBLE);
        // With the new city chosen, its goods come first in the nearby list.
        assertEquals(Arrays.asList("深圳市", "东莞市", "广州市", "广州市"), column(goods, R.id.start));
    }

    @Test
    public void tabAndCityReloadFromTheFirstPageOnce() {
        List<Map<String, String>> cityTab = new CopyOnWriteArrayList<>();
        List<Map<String, String>> nearTab = new CopyOnWriteArrayList<>();
        // One page holding order 1's public view, with havemorder set to 1, so scrolling to the
        // end asks for another page; both endpoints answer with it.
        Object onePage = State.obj("orderList", State.publicViews(backend.state.findAll("orders", "order_id", 1)), "havemorder", 1);
        record("driver/home/vieList", cityTab, onePage);
        record("driver/order/nearGoods", nearTab, onePage);
        logIn(DRIVER);
        NearbyGoodsActivity nearby = open(NearbyGoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NearbyGoodsActivity.class)
                .putExtra("province", "广东省").putExtra("city", "广州市"));
        ListView goods = nearby.findViewById(R.id.lv_home);
        waitUntil(() -> goods.getCount() == 1);
        scrollToEnd(goods);
        // The second page adds the same order again, giving two rows.
        waitUntil(() -> goods.getCount() == 2);
        click(nearby, R.id.rb_2);
        // Switching tab sends one nearby request and replaces the two rows with a single page.
        waitUntil(() -> nearTab.size() == 1 && goods.getCount() == 1);
        assertEquals("1", nearTab.get(0).get("page"));

        click(nearby, R.id.select_address_ll);
        pickCity("广东省", "深圳市");
        // The first page and the scroll made two city-tab requests, so the city change must add a
        // third; after settle no fourth may have arrived.
        waitUntil(() -> cityTab.size() >= 3);
        settle();
        assertEquals(3, cityTab.size());
        // The request for the new city starts again at page 1.
        assertEquals("1", cityTab.get(2).get("page"));
    }
}

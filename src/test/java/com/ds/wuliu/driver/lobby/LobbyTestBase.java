package com.ds.wuliu.driver.lobby;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ds.wuliu.driver.AppTestBase;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.ChooseCityBean;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers for the lobby, station and message screens: fragments of MainActivity, list rows, the city dialog. */
abstract class LobbyTestBase extends AppTestBase {

    static <T extends Fragment> T fragment(Activity main, Class<T> type) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(Fragment f, int id) {
        View v = f.getView().findViewById(id);
        assertNotNull(v);
        return (V) v;
    }

    /** Row i of the list as the adapter draws it now. */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String rowText(AdapterView<?> list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** The text of view id in each row of the list. */
    static List<String> column(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(rowText(list, i, id));
        }
        return texts;
    }

    /** Taps the item showing text in grid id of the open dialog, once it shows. */
    static void tapItem(int gridId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = dialog.findViewById(gridId);
        waitUntil(() -> column(grid, R.id.text_value).contains(text));
        int i = column(grid, R.id.text_value).indexOf(text);
        grid.performItemClick(row(grid, i), i, i);
    }

    /** Picks province, then city, in ChooseCityDialogNew. */
    static void pickCity(String province, String city) {
        tapItem(R.id.city_choose_grid_view, province);
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.city_choose_grid_view);
        waitUntil(() -> ((ChooseCityBean) grid.getAdapter().getItem(0)).getCity_id() != null);
        tapItem(R.id.city_choose_grid_view, city);
    }

    /** Runs the main looper for half a second, for answers already on their way. */
    static void settle() {
        long until = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    /** Records the fields of each request to path, answering with answer (an endpoint of another group). */
    void record(String path, List<Map<String, String>> seen, Object answer) {
        backend.on(path, r -> {
            seen.add(r.fields());
            return answer;
        });
    }
}

/*
 * Tests a driver's car screens against the backend's cars table. MyCarAuthActivity edits a car
 * through a type-and-length dialog whose length grid depends on the chosen type, then submits it
 * with two licence photos. MyCar lists the driver's cars and leads to AddCar, ChangeMyCar and
 * PreviewCar through intents that the test takes and opens itself. Every test calls signIn so that
 * MyApplication keeps the full driverinfo. List rows are read by building fresh views from the
 * adapter rather than from the laid-out list.
 */
package com.ds.wuliu.driver.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Car.AddCar;
import com.ds.wuliu.driver.view.Car.ChangeMyCar;
import com.ds.wuliu.driver.view.Car.MyCar;
import com.ds.wuliu.driver.view.Car.PreviewCar;
import com.ds.wuliu.driver.view.Dialog.ListDialog;
import com.ds.wuliu.driver.view.Mine.MyCarAuthActivity;
import com.ds.wuliu.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 23: the car authentication, and the list of cars with add, edit, preview and delete. */
public class VehicleTest extends MineTestBase {

    @Test
    public void driverSubmitsCarWithTypeAndLength() throws Exception {
        signIn(DRIVER);
        MyCarAuthActivity auth = open(MyCarAuthActivity.class);
        // The screen opens on the stored car's approved state and number before anything is
        // edited.
        assertEquals("车辆信息审核已通过", text(auth, R.id.auth_notice));
        assertEquals("粤A12345", text(auth, R.id.edit_car_num));
        // button_sure is tapped once before the fields are filled; the later tap, after both
        // photos, is the submission.
        click(auth, R.id.button_sure);
        setText(auth, R.id.edit_brand, "江淮");
        setText(auth, R.id.edit_car_num, "粤C24680");
        setText(auth, R.id.edit_car_weight, "25");
        click(auth, R.id.car_style_length);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> types = dialog.findViewById(R.id.style_gridView);
        AdapterView<?> lengths = dialog.findViewById(R.id.length_gridView);
        // The dialog loads 4 types and 3 lengths. Choosing type 1 narrows the lengths to 2, and
        // length 1 of those gives the label checked below.
        waitUntil(() -> types.getAdapter().getCount() == 4 && lengths.getAdapter().getCount() == 3);
        tap(types, 1);
        waitUntil(() -> lengths.getAdapter().getCount() == 2);
        tap(lengths, 1);
        dialog.findViewById(R.id.button).performClick();
        assertEquals("平板车/13米", text(auth, R.id.car_style_length));
        takePhoto(auth, auth.findViewById(R.id.license_front));
        takePhoto(auth, auth.findViewById(R.id.license_back));
        click(auth, R.id.button_sure);
        waitForToast("车辆添加成功，请耐心等待审核!");
        // The submitted car is found by its number; its type name and length must match the
        // dialog's choice.
        JsonObject car = backend.state.find("cars", "car_number", "粤C24680");
        assertEquals("平板车", State.str(car, "type_name"));
        assertEquals("13", State.str(car, "car_length"));
        // A submission also sets carState to 1 on the driver's info.
        assertEquals(1, State.intOf(backend.state.driverinfo(backend.state.account(1)), "carState"));

        // With the backend stopped, the same two taps as before must end in the network toast with
        // the loading dialog dismissed.
        backend.stop();
        click(auth, R.id.button_sure);
        click(auth, R.id.button_sure);
        waitForToast("当前网络不稳定，请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The dialog opens twice on the same screen. The first pass keeps the default type and takes
     * length 0, which sets the label. The second pass takes length 0 and then switches to type 1,
     * which reloads the lengths, so confirming must leave the first pass's label in place.
     */
    @Test
    public void carLengthBelongsToTheChosenType() {
        signIn(DRIVER);
        MyCarAuthActivity auth = open(MyCarAuthActivity.class);
        click(auth, R.id.button_sure);
        for (int pick = 0; pick < 2; pick++) {
            click(auth, R.id.car_style_length);
            Dialog dialog = ShadowDialog.getLatestDialog();
            AdapterView<?> types = dialog.findViewById(R.id.style_gridView);
            AdapterView<?> lengths = dialog.findViewById(R.id.length_gridView);
            waitUntil(() -> types.getAdapter().getCount() == 4 && lengths.getAdapter().getCount() == 3);
            tap(lengths, 0);
            if (pick == 1) {
                tap(types, 1);
                waitUntil(() -> lengths.getAdapter().getCount() == 2);
            }
            dialog.findViewById(R.id.button).performClick();
            assertEquals("厢式货车/4.2米", text(auth, R.id.car_style_length));
        }
    }

    @Test
    public void driverDeletesAddsEditsAndPreviewsCars() throws Exception {
        signIn(DRIVER);
        // The driver starts with three cars; row 0 is car 4, the one removed below.
        MyCar list = openList(3);
        row(list, 0).findViewById(R.id.del_car).performClick();
        waitForToast("删除成功");
        assertNull(backend.state.find("cars", "car_id", 4));

        click(list, R.id.line3);
        // line3 starts AddCar, and the screen is built from the intent it started.
        AddCar add = open(AddCar.class, nextStarted(list, AddCar.class));
        setText(add, R.id.pinpai_ed, "福田");
        setText(add, R.id.ed_carcode, "粤D13579");
        setText(add, R.id.ed_carlong, "7.6");
        setText(add, R.id.ed_weigh, "8");
        setText(add, R.id.ed_rongji, "35");
        click(add, R.id.relativeLayout2);
        // Waits for the type dialog, then taps its fourth row, which fills the style field.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        ListView typeList = ShadowDialog.getLatestDialog().findViewById(R.id.list_dia);
        row(typeList, 3).findViewById(R.id.item_tv).performClick();
        assertEquals("冷藏车", text(add, R.id.ed_style));
        takePhoto(add, add.findViewById(R.id.car_pic));
        click(add, R.id.commit);
        waitUntil(() -> backend.state.find("cars", "car_number", "粤D13579") != null);
        assertEquals(1, State.intOf(backend.state.find("cars", "car_number", "粤D13579"), "state"));
        // The new car gets id 5 although car 4 was deleted, so ids are not reused; it starts in
        // state 1.
        assertEquals(5, State.intOf(backend.state.find("cars", "car_number", "粤D13579"), "car_id"));
        // Three rows again, one deleted and one added, read from a fresh opening of the list.
        list = openList(3);

        // Row 1 is car 1, whose brand the edit screen shows before its load weight is changed.
        row(list, 1).findViewById(R.id.change_car).performClick();
        ChangeMyCar change = open(ChangeMyCar.class, nextStarted(list, ChangeMyCar.class));
        assertEquals("东风", text(change, R.id.pinpai_ed));
        setText(change, R.id.ed_weigh, "12");
        click(change, R.id.commit);
        waitUntil(change::isFinishing);
        JsonObject edited = backend.state.find("cars", "car_id", 1);
        assertEquals("12", State.str(edited, "car_carry"));
        // Saving an edit puts the car back to state 1.
        assertEquals(1, State.intOf(edited, "state"));

        // An item click, not a button, opens the read-only preview of the same car.
        list.<ListView>findViewById(R.id.carlist).performItemClick(row(list, 1), 1, 0);
        PreviewCar preview = open(PreviewCar.class, nextStarted(list, PreviewCar.class));
        assertEquals("粤A12345", text(preview, R.id.ed_carcode));
        assertFalse(preview.findViewById(R.id.ed_carcode).isEnabled());
        assertEquals(View.GONE, preview.findViewById(R.id.commit).getVisibility());
        // The car picture arrives later than the screen, so the test waits for a drawable.
        waitUntil(() -> preview.<ImageView>findViewById(R.id.car_pic).getDrawable() != null);
    }

    /**
     * With a pathless photo and only the brand filled in, commit stops at the load-weight check
     * and the backend keeps its 4 cars.
     */
    @Test
    public void addCarIgnoresPathlessPickAndRefusesMissingField() {
        signIn(DRIVER);
        AddCar add = open(AddCar.class);
        pickPathless(add, add.findViewById(R.id.car_pic));
        setText(add, R.id.pinpai_ed, "福田");
        click(add, R.id.commit);
        waitForToast("请输入您车辆的载重");
        assertEquals(4, backend.state.list("cars").size());
    }

    /**
     * Opens the list of cars and waits for its rows. It is not laid out: under Robolectric's frozen
     * clock the pull-to-refresh header's scroll, which posts itself until its time has passed,
     * would never end (and so a deletion's refresh shows on the next opening).
     */
    private static MyCar openList(int rows) {
        MyCar list = Robolectric.buildActivity(MyCar.class).create().start().resume().get();
        ListView cars = list.findViewById(R.id.carlist);
        // The adapter can still be null before the cars arrive, hence the null check before
        // counting.
        waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == rows);
        return list;
    }

    private static View row(MyCar list, int position) {
        return row(list.<ListView>findViewById(R.id.carlist), position);
    }

    /**
     * The position is passed as both the position and the row id.
     */
    private static void tap(AdapterView<?> view, int position) {
        view.performItemClick(row(view, position), position, position);
    }

    /**
     * A fresh row view is built from the adapter, so this works even though the list is never laid
     * out.
     */
    private static View row(AdapterView<?> view, int position) {
        return view.getAdapter().getView(position, null, view);
    }
}

/*
 * Binds the views of SelectCarActivity to its fields and releases them again. inject looks up each
 * view by id in source through the ButterKnife finder, casts it to the field's type and assigns it
 * to target. reset sets the same six fields back to null. inject has to run before the activity
 * touches any of these fields.
 */
package com.ds.wuliu.driver.view.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.EmptyView;

public class SelectCarActivity$$ViewInjector {

    /**
     * ButterKnife's findRequiredView fails with an exception naming the field when the id is
     * missing from the layout, so a layout that lacks any of these ids stops the injection.
     */
    public static void inject(final ButterKnife.Finder finder, final SelectCarActivity target, Object source) {
        View view;
        view = finder.findRequiredView(
                source, R.id.back, "field 'goback'");
        target.goback = (ImageView) view;

        view = finder.findRequiredView(
                source, R.id.lv_car, "field 'lvCar'");
        target.lvCar = (ListView) view;

        view = finder.findRequiredView(
                source, R.id.ani, "field 'ani'");
        target.ani = (AnimPtrFrameLayout) view;

        view = finder.findRequiredView(
                source, R.id.emptyView, "field 'emptyView'");
        target.emptyView = (EmptyView) view;
        view = finder.findRequiredView(
                source, R.id.button_next, "field 'next'");
        target.next = (Button) view;

        view = finder.findRequiredView(
                source, R.id.image_title,"field 'image'");
        target.image = (ImageView)view;
    }

    /**
     * Clears the same six fields that inject fills.
     */
    public static void reset(SelectCarActivity target) {
        target.goback = null;
        target.lvCar = null;
        target.ani = null;
        target.emptyView = null;
        target.next = null;
        target.image=null;
    }
}

/*
 * Binds the six widgets of the car-choosing screen to the fields of a UseCarList instance, and
 * clears them again. inject looks up each view by id as a required view, casts it to the field's
 * type and stores it. reset sets the same six fields back to null, undoing what inject set.
 */
package com.ds.wuliu.driver.view.Home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.EmptyView;

public class UseCarList$$ViewInjector {
  /**
   * The string passed with each id names the target field, so the finder can report a missing view
   * against that field. Each cast assumes the layout gives that id a widget of the matching class.
   */
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.Home.UseCarList target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.setting, "field 'setting'");
    target.setting = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_car, "field 'lvCar'");
    target.lvCar = (ListView) view;
    view = finder.findRequiredView(source, R.id.getthis, "field 'getthis'");
    target.getthis = (TextView) view;
    view = finder.findRequiredView(source, R.id.ani, "field 'ani'");
    target.ani = (AnimPtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) view;
  }

  /**
   * Only the references are dropped; the views themselves are left as they are.
   */
  public static void reset(com.ds.wuliu.driver.view.Home.UseCarList target) {
    target.ivBack = null;
    target.setting = null;
    target.lvCar = null;
    target.getthis = null;
    target.ani = null;
    target.emptyView = null;
  }
}

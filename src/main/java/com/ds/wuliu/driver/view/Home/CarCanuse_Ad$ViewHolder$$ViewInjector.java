/*
 * Looks up the eight child views of a car row by resource id, stores them in the matching fields
 * of a CarCanuse_Ad.ViewHolder, and can null those fields again.
 */
package com.ds.wuliu.driver.view.Home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class CarCanuse_Ad$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so an id absent from the source layout fails there
   * and reports the given field description instead of leaving a null field. Each cast expects the
   * id to name a view of the stated widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.Home.CarCanuse_Ad.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.carname, "field 'carname'");
    target.carname = (TextView) view;
    view = finder.findRequiredView(source, R.id.carnumber, "field 'carnumber'");
    target.carnumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.cartype, "field 'cartype'");
    target.cartype = (TextView) view;
    view = finder.findRequiredView(source, R.id.len, "field 'len'");
    target.len = (TextView) view;
    view = finder.findRequiredView(source, R.id.wei, "field 'wei'");
    target.wei = (TextView) view;
    view = finder.findRequiredView(source, R.id.vo, "field 'vo'");
    target.vo = (TextView) view;
    view = finder.findRequiredView(source, R.id.chooce_car, "field 'chooceCar'");
    target.chooceCar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.box, "field 'box'");
    target.box = (RelativeLayout) view;
  }

  /**
   * Sets every field that inject filled back to null, so the holder no longer references the row's
   * views.
   */
  public static void reset(com.ds.wuliu.driver.view.Home.CarCanuse_Ad.ViewHolder target) {
    target.carname = null;
    target.carnumber = null;
    target.cartype = null;
    target.len = null;
    target.wei = null;
    target.vo = null;
    target.chooceCar = null;
    target.box = null;
  }
}

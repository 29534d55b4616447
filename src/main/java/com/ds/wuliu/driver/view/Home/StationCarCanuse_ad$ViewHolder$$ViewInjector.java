/*
 * Binds the eight ViewHolder fields to their views in an inflated car row by resolving each
 * resource id through the ButterKnife finder and casting to the declared widget type; reset nulls
 * the same fields so the holder stops referencing the views.
 */
package com.ds.wuliu.driver.view.Home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class StationCarCanuse_ad$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a row layout lacking any of these ids fails here; the
   * quoted text names the field for that error message.
   */
  public static void inject(ButterKnife.Finder finder, final StationCarCanuse_ad.ViewHolder target, Object source) {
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
   * Clears exactly the fields that inject assigned.
   */
  public static void reset(StationCarCanuse_ad.ViewHolder target) {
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

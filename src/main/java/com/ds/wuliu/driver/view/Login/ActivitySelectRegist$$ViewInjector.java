/*
 * Binds the back row and the two identity buttons of ActivitySelectRegist to its fields, and
 * clears them again. inject requires each id to exist in the source and casts each view; reset
 * nulls all three.
 */
package com.ds.wuliu.driver.view.Login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class ActivitySelectRegist$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail, naming the quoted field.
   */
  public static void inject(ButterKnife.Finder finder, ActivitySelectRegist target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_driver, "field 'select_driver'");
    target.select_driver = (Button) view;
    view = finder.findRequiredView(source, R.id.my_driver_station, "field 'select_driver_station'");
    target.select_driver_station = (Button) view;
  }

  /**
   * Drops all three view references that inject set.
   */
  public static void reset(ActivitySelectRegist target) {
    target.back_ll = null;
    target.select_driver = null;
    target.select_driver_station = null;
  }
}

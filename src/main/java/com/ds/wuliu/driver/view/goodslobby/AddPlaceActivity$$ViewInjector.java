/*
 * Binds the four views of AddPlaceActivity's layout to its fields, and releases them again. Every
 * view is required and is cast straight to the field's type.
 */
package com.ds.wuliu.driver.view.goodslobby;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class AddPlaceActivity$$ViewInjector {
  /**
   * Looks up each id through finder on source and assigns it to the same-named field on target;
   * the text passed with each lookup names the field for use when a view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.goodslobby.AddPlaceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.send_place, "field 'send_place'");
    target.send_place = (TextView) view;
    view = finder.findRequiredView(source, R.id.dest_place, "field 'dest_place'");
    target.dest_place = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.add_place, "field 'add_place'");
    target.add_place = (Button) view;
  }

  /**
   * Nulls the same four fields so the activity no longer holds the views after it is torn down.
   */
  public static void reset(com.ds.wuliu.driver.view.goodslobby.AddPlaceActivity target) {
    target.send_place = null;
    target.dest_place = null;
    target.back = null;
    target.add_place = null;
  }
}

/*
 * Binds nine views of a DriverAuthActivity to its fields and later unbinds them. inject looks up
 * each view by resource ID and casts it into the matching field, and reset nulls the same fields
 * again.
 */
package com.ds.wuliu.driver.view.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class DriverAuthActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, whose last argument names the field for the error raised
   * when the view is absent. The casts assume each view in the layout has the field's type; for
   * example, edit_name must be an EditText.
   */
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.Mine.DriverAuthActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_name, "field 'driver_name'");
    target.driver_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_idcard, "field 'driver_idcard'");
    target.driver_idcard = (EditText) view;
    view = finder.findRequiredView(source, R.id.idcard_front, "field 'image_id_front'");
    target.image_id_front = (ImageView) view;
    view = finder.findRequiredView(source, R.id.idcard_back, "field 'image_id_back'");
    target.image_id_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.driver_license_front, "field 'image_license_front'");
    target.image_license_front = (ImageView) view;
    view = finder.findRequiredView(source, R.id.driver_license_back, "field 'image_license_back'");
    target.image_license_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button_sure, "field 'ok'");
    target.ok = (Button) view;
    view = finder.findRequiredView(source, R.id.driver_auth_notice, "field 'driver_notice'");
    target.driver_notice = (TextView) view;
  }

  /**
   * Nulls exactly the nine fields that inject fills, so the activity keeps no references to those
   * views afterwards.
   */
  public static void reset(com.ds.wuliu.driver.view.Mine.DriverAuthActivity target) {
    target.back = null;
    target.driver_name = null;
    target.driver_idcard = null;
    target.image_id_front = null;
    target.image_id_back = null;
    target.image_license_front = null;
    target.image_license_back = null;
    target.ok = null;
    target.driver_notice = null;
  }
}

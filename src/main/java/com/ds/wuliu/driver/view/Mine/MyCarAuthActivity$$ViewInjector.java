/*
 * Binds each of MyCarAuthActivity's nine view fields to its layout id, and clears them again.
 * inject looks up every id through the ButterKnife finder against the given source and casts the
 * view to the field's type. It must therefore run after the activity's layout is set. The quoted
 * field name is what findRequiredView reports if an id is absent. reset sets the same fields to
 * null, so the activity must not touch them again until inject runs.
 */
package com.ds.wuliu.driver.view.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class MyCarAuthActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCarAuthActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back_image'");
    target.back_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_brand, "field 'brand'");
    target.brand = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_car_num, "field 'car_num'");
    target.car_num = (EditText) view;
    view = finder.findRequiredView(source, R.id.car_style_length, "field 'car_type_length'");
    target.car_type_length = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_weight, "field 'car_weight'");
    target.car_weight = (EditText) view;
    view = finder.findRequiredView(source, R.id.license_front, "field 'license_front'");
    target.license_front = (ImageView) view;
    view = finder.findRequiredView(source, R.id.license_back, "field 'license_back'");
    target.license_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.button_sure, "field 'commit'");
    target.commit = (Button) view;
    view = finder.findRequiredView(source, R.id.auth_notice, "field 'auth_notice'");
    target.auth_notice = (TextView) view;
  }

  public static void reset(MyCarAuthActivity target) {
    target.back_image = null;
    target.brand = null;
    target.car_num = null;
    target.car_type_length = null;
    target.car_weight = null;
    target.license_front = null;
    target.license_back = null;
    target.commit = null;
    target.auth_notice = null;
  }
}

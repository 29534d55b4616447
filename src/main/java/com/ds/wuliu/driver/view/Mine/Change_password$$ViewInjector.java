/*
 * Binds the six view fields of a Change_password screen to views found by id in a source object.
 * inject fills the fields and reset sets the same six back to null.
 */
package com.ds.wuliu.driver.view.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class Change_password$$ViewInjector {
  /**
   * Each findRequiredView call is given a text naming the target field for its error report. The
   * returned View is cast to the field's declared type, so a layout view of another class fails
   * the cast.
   */
  public static void inject(ButterKnife.Finder finder, final Change_password target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back_image'");
    target.back_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.phone_input, "field 'phone_input'");
    target.phone_input = (TextView) view;
    view = finder.findRequiredView(source, R.id.vcode_input, "field 'vcode_input'");
    target.vcode_input = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_input, "field 'pwd_input'");
    target.pwd_input = (EditText) view;
    view = finder.findRequiredView(source, R.id.vcode, "field 'vcode'");
    target.vcode = (Button) view;
    view = finder.findRequiredView(source, R.id.button_regist, "field 'btn_regist'");
    target.btn_regist = (Button) view;
  }

  public static void reset(Change_password target) {
    target.back_image = null;
    target.phone_input = null;
    target.vcode_input = null;
    target.pwd_input = null;
    target.vcode = null;
    target.btn_regist = null;
  }
}

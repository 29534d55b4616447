/*
 * Binds the seven views of ActivityRegistNew (the agreement row, back icon, three input fields and
 * two buttons) to its fields, and clears them again. inject looks each view up by id, requires it
 * to exist, and casts it to the field's type; reset nulls all seven.
 */
package com.ds.wuliu.driver.view.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class ActivityRegistNew$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field name if the id is missing from the
   * source, so the layout must contain all seven ids.
   */
  public static void inject(ButterKnife.Finder finder, ActivityRegistNew target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deal, "field 'deal'");
    target.deal = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.phone_input, "field 'phone'");
    target.phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.vcode_input, "field 'vcode'");
    target.vcode = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_input, "field 'password'");
    target.password = (EditText) view;
    view = finder.findRequiredView(source, R.id.vcode, "field 'get_vcode'");
    target.get_vcode = (Button) view;
    view = finder.findRequiredView(source, R.id.button_regist, "field 'button_regist'");
    target.button_regist = (Button) view;
  }

  /**
   * Nulls exactly the fields inject set, leaving the activity with no references to its views.
   */
  public static void reset(ActivityRegistNew target) {
    target.deal = null;
    target.back = null;
    target.phone = null;
    target.vcode = null;
    target.password = null;
    target.get_vcode = null;
    target.button_regist = null;
  }
}

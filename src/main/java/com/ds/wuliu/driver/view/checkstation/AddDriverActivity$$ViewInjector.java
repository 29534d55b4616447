/*
 * Binds the five views of AddDriverActivity by resource id to its package-private fields in
 * inject() and clears them all in reset(). Each findRequiredView call fails with an error naming
 * the field when its id is absent from the layout.
 */
package com.ds.wuliu.driver.view.checkstation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

/**
 * ButterKnife code generated. Do not modify!
 */
public class AddDriverActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.checkstation.AddDriverActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.phone_input, "field 'phone_input'");
    target.phone_input = (EditText) view;
    view = finder.findRequiredView(source, R.id.vcode, "field 'vcode'");
    target.vcode = (Button) view;
    view = finder.findRequiredView(source, R.id.vcode_input, "field 'vcode_input'");
    target.vcode_input = (EditText) view;
    // The button_ok id is bound to the field add_complete, so the id and the field name differ.
    view = finder.findRequiredView(source, R.id.button_ok, "field 'add_complete'");
    target.add_complete = (Button) view;
  }

  public static void reset(com.ds.wuliu.driver.view.checkstation.AddDriverActivity target) {
    target.back = null;
    target.phone_input = null;
    target.vcode = null;
    target.vcode_input = null;
    target.add_complete = null;
  }
}

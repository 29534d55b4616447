/*
 * Binds each field of the login screen to its view by resource id, and clears those bindings
 * again. inject looks up every view through the finder in source and casts it to the field's
 * declared widget type. reset nulls the same nine fields so the activity no longer holds its
 * views.
 */
package com.ds.wuliu.driver.view.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class NewLoginActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source, so the layout must contain all nine
   * ids. Each cast throws if the view has another type, for example if login_app were not a
   * Button.
   */
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.Login.NewLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_user, "field 'Im_user'");
    target.Im_user = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_change, "field 'login_change'");
    target.login_change = (TextView) view;
    view = finder.findRequiredView(source, R.id.contact_platform, "field 'contact_platform'");
    target.contact_platform = (TextView) view;
    view = finder.findRequiredView(source, R.id.regist_driver, "field 'regist_driver'");
    target.regist_driver = (TextView) view;
    view = finder.findRequiredView(source, R.id.get_vcode, "field 'get_Vcode'");
    target.get_Vcode = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_change, "field 'image_change'");
    target.image_change = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_phone_num, "field 'phone'");
    target.phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_input, "field 'edit_input'");
    target.edit_input = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_app, "field 'login_button'");
    target.login_button = (Button) view;
  }

  /**
   * Must mirror inject field for field: a binding added there needs a matching null assignment
   * here.
   */
  public static void reset(com.ds.wuliu.driver.view.Login.NewLoginActivity target) {
    target.Im_user = null;
    target.login_change = null;
    target.contact_platform = null;
    target.regist_driver = null;
    target.get_Vcode = null;
    target.image_change = null;
    target.phone = null;
    target.edit_input = null;
    target.login_button = null;
  }
}

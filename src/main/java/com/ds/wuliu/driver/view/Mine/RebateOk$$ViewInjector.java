/*
 * Connects RebateOk's button_back field to its view. inject finds the required view
 * R.id.button_back through the finder, and reset sets the field back to null.
 */
package com.ds.wuliu.driver.view.Mine;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

// Generated code from Butter Knife. Do not modify!
public class RebateOk$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.Mine.RebateOk target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_back, "field 'button_back'");
    target.button_back = (Button) view;
  }

  public static void reset(com.ds.wuliu.driver.view.Mine.RebateOk target) {
    target.button_back = null;
  }
}

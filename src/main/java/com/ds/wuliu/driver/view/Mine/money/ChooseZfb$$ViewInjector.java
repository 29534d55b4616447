/*
 * Binds ChooseZfb's four view fields by resource id through the ButterKnife finder and nulls them
 * in reset; findRequiredView fails with the quoted description when the layout lacks an id, and
 * both methods must list the same fields.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class ChooseZfb$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.Mine.money.ChooseZfb target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ed1, "field 'ed1'");
    target.ed1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed2, "field 'ed2'");
    target.ed2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = (TextView) view;
  }

  public static void reset(com.ds.wuliu.driver.view.Mine.money.ChooseZfb target) {
    target.back = null;
    target.ed1 = null;
    target.ed2 = null;
    target.next = null;
  }
}

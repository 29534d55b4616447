/*
 * Binds the name_tv view of a complaint row to ComplaintAdapter.ViewHolder.nameTv through
 * ButterKnife, failing if the view is absent, and clears that reference on reset.
 */
package com.ds.wuliu.driver.view.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class ComplaintAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ComplaintAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (TextView) view;
  }

  public static void reset(ComplaintAdapter.ViewHolder target) {
    target.nameTv = null;
  }
}

/*
 * Binds the name_tv view of a row to ComplaintUserAdapter.ViewHolder.nameTv through ButterKnife,
 * failing when that view is missing, and sets the field back to null on reset.
 */
package com.ds.wuliu.driver.view.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class ComplaintUserAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ComplaintUserAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (TextView) view;
  }

  public static void reset(ComplaintUserAdapter.ViewHolder target) {
    target.nameTv = null;
  }
}

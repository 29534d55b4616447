/*
 * Fills BillAdapter.ViewHolder's four TextViews from a row view by resource id, and reset sets
 * them back to null.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class BillAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BillAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is missing; the string names the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.title_item, "field 'title_item'");
    target.title_item = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_item, "field 'time_item'");
    target.time_item = (TextView) view;
    view = finder.findRequiredView(source, R.id.count_tv, "field 'countTv'");
    target.countTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.decount_tv, "field 'decountTv'");
    target.decountTv = (TextView) view;
  }

  /**
   * Clears the references so the holder no longer holds on to the row's views.
   */
  public static void reset(BillAdapter.ViewHolder target) {
    target.title_item = null;
    target.time_item = null;
    target.countTv = null;
    target.decountTv = null;
  }
}

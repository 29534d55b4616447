/*
 * Binds each view of a TaskListAd2.ViewHolder from a list row: inject looks up every required id
 * through the ButterKnife finder and casts it to its field's type, and reset sets the same twelve
 * fields back to null.
 */
package com.ds.wuliu.driver.view.Task;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.TimeTextView;

public class TaskListAd2$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TaskListAd2.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the row and names the field in its
    // message, so the layout must contain all twelve ids.
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = (TextView) view;
    view = finder.findRequiredView(source, R.id.end, "field 'end'");
    target.end = (TextView) view;
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = (TextView) view;
    view = finder.findRequiredView(source, R.id.redsign, "field 'redsign'");
    // redsign is cast to the app's TimeTextView, so the layout's view with this id must be that
    // class or a subclass, or a ClassCastException is thrown here.
    target.redsign = (TimeTextView) view;
    view = finder.findRequiredView(source, R.id.view8, "field 'view8'");
    // view8 keeps the plain View type, so no cast is needed.
    target.view8 = view;
    view = finder.findRequiredView(source, R.id.cagotype, "field 'cagotype'");
    target.cagotype = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.box, "field 'box'");
    target.box = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.yes, "field 'yes'");
    target.yes = (TextView) view;
    view = finder.findRequiredView(source, R.id.no, "field 'no'");
    target.no = (TextView) view;
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = (TextView) view;
  }

  /**
   * Nulling all twelve references lets the holder drop its views, and any field read after this is
   * null.
   */
  public static void reset(TaskListAd2.ViewHolder target) {
    target.start = null;
    target.end = null;
    target.company = null;
    target.redsign = null;
    target.view8 = null;
    target.cagotype = null;
    target.time = null;
    target.price = null;
    target.box = null;
    target.yes = null;
    target.no = null;
    target.more = null;
  }
}

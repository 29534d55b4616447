/*
 * Binds PayCashActivity's views and click handlers. inject looks up six required views by id and
 * casts them into the activity's fields, then attaches a listener to each of the three insurance
 * layouts that passes the clicked view to layoutClick. reset clears the six fields to null but
 * leaves the click listeners on their views.
 */
package com.ds.wuliu.driver.view.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.wuliu.driver.R;

public class PayCashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PayCashActivity target, Object source) {
    View view;
    // Field names do not always match the ids: goback comes from back, pound_tv from bail_tv1 and
    // ooc from bail_tv2; the quoted text is what the finder reports if a view is missing.
    view = finder.findRequiredView(source, R.id.back, "field 'goback'");
    target.goback = (ImageView) view;
    view = finder.findRequiredView(source, R.id.all_price_tv, "field 'all_price'");
    target.all_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_next, "field 'next'");
    target.next = (Button) view;
    view = finder.findRequiredView(source, R.id.bail_tv, "field 'bail_tv'");
    target.bail_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.bail_tv1, "field 'pound_tv'");
    target.pound_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.bail_tv2, "field 'ooc'");
    target.ooc = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_insurance_1, "method 'layoutClick'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // processed, so a fast double tap runs layoutClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.layoutClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_insurance_2, "method 'layoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.layoutClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_insurance_3, "method 'layoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.layoutClick(p0);
        }
      });
  }

  public static void reset(PayCashActivity target) {
    target.goback = null;
    target.all_price = null;
    target.next = null;
    target.bail_tv = null;
    target.pound_tv = null;
    target.ooc = null;
  }
}

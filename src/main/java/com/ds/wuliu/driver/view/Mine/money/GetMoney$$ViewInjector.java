/*
 * Binds the seven views of a GetMoney screen: inject looks up each id in source through the
 * ButterKnife finder and stores the cast view in the matching target field, and reset sets those
 * same fields back to null.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class GetMoney$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GetMoney target, Object source) {
    View view;
    // The quoted description is what findRequiredView reports in its error if the id is not found
    // in source.
    view = finder.findRequiredView(source, R.id.zh1, "field 'zh1'");
    target.zh1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.change1, "field 'change1'");
    target.change1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.zfb, "field 'zfb'");
    target.zfb = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (TextView) view;
    view = finder.findRequiredView(source, R.id.zh2, "field 'zh2'");
    target.zh2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.change2, "field 'change2'");
    target.change2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.bank, "field 'bank'");
    target.bank = (RelativeLayout) view;
  }

  public static void reset(GetMoney target) {
    target.zh1 = null;
    target.change1 = null;
    target.zfb = null;
    target.type = null;
    target.zh2 = null;
    target.change2 = null;
    target.bank = null;
  }
}

/*
 * Binds the four views of ActivityDeal from the layout to its fields, and clears them again.
 * inject looks up each view by id, fails if one is missing, and casts it to the field's type;
 * reset nulls the same fields.
 */
package com.ds.wuliu.driver.view.Login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class ActivityDeal$$ViewInjector {
  /**
   * The order of lookups does not matter, but each id must exist in the source or findRequiredView
   * fails with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, ActivityDeal target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deal_webView, "field 'deal_wv'");
    target.deal_wv = (WebView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.back_front, "field 'back_front'");
    target.back_front = (ImageView) view;
    view = finder.findRequiredView(source, R.id.deal_tv, "field 'deal_title'");
    target.deal_title = (TextView) view;
  }

  /**
   * Nulls every field set by inject so the activity no longer holds its views.
   */
  public static void reset(ActivityDeal target) {
    target.deal_wv = null;
    target.progressBar = null;
    target.back_front = null;
    target.deal_title = null;
  }
}

/*
 * Binds the view with id text_value in an inflated row to
 * ChooseCommonCityAdapter.ChildViewHolder.textValue through ButterKnife's finder. reset sets that
 * field back to null, so inject must run again before the holder is used.
 */
package com.ds.wuliu.driver.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class ChooseCommonCityAdapter$ChildViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseCommonCityAdapter.ChildViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_value, "field 'textValue'");
    target.textValue = (TextView) view;
  }

  public static void reset(ChooseCommonCityAdapter.ChildViewHolder target) {
    target.textValue = null;
  }
}

/*
 * Binds Order_to_Say's five view fields from their layout ids: inject asks the finder for each
 * required view and casts it to the field's type, while reset sets all five fields back to null so
 * the activity no longer holds its views.
 */
package com.ds.wuliu.driver.view.order;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.RatingBar;

public class Order_to_Say$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Order_to_Say target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.saysign, "field 'saysign'");
    target.saysign = (GridView) view;
    view = finder.findRequiredView(source, R.id.sayanything, "field 'sayanything'");
    target.sayanything = (EditText) view;
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = (TextView) view;
  }

  public static void reset(Order_to_Say target) {
    target.back = null;
    target.ratingBar = null;
    target.saysign = null;
    target.sayanything = null;
    target.commit = null;
  }
}

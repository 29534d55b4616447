/*
 * Binds MineInNew's five view fields to the views found by id in source, and clears them again.
 * inject casts each found view to its field's type and passes a description of the field in case
 * the view is missing. R.id.back fills the field spelled back_iamge. reset sets the same five
 * fields back to null.
 */
package com.ds.wuliu.driver.view.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class MineInNew$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.Mine.MineInNew target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back_iamge'");
    target.back_iamge = (ImageView) view;
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatar_image'");
    target.avatar_image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = (Button) view;
    view = finder.findRequiredView(source, R.id.get_name, "field 'get_name'");
    target.get_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.get_phone, "field 'get_phone'");
    target.get_phone = (TextView) view;
  }

  public static void reset(com.ds.wuliu.driver.view.Mine.MineInNew target) {
    target.back_iamge = null;
    target.avatar_image = null;
    target.save = null;
    target.get_name = null;
    target.get_phone = null;
  }
}

/*
 * Binds the nine views that NearbyGoodsActivity marks with @InjectView. inject looks each one up
 * by id in source, casts it to the field's declared type and assigns it straight into the target's
 * package-private field. reset sets every one of those fields back to null. The activity's own
 * fields and this class must list the same ids and types, because a cast to the wrong widget type
 * fails at runtime.
 */
package com.ds.wuliu.driver.view.goodslobby;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.EmptyView;

public class NearbyGoodsActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here. The quoted text
   * names the field so that failure says which binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.goodslobby.NearbyGoodsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.select_address_ll, "field 'select_address_ll'");
    target.select_address_ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.select_address_tv, "field 'select_address_tv'");
    target.select_address_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_home, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) view;
    view = finder.findRequiredView(source, R.id.ani, "field 'ani'");
    target.ani = (AnimPtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb_1'");
    target.rb_1 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb_2'");
    target.rb_2 = (RadioButton) view;
  }

  /**
   * Clears exactly the fields that inject set, so the activity no longer holds its views after
   * this call.
   */
  public static void reset(com.ds.wuliu.driver.view.goodslobby.NearbyGoodsActivity target) {
    target.back = null;
    target.select_address_ll = null;
    target.select_address_tv = null;
    target.lv = null;
    target.emptyView = null;
    target.ani = null;
    target.rg = null;
    target.rb_1 = null;
    target.rb_2 = null;
  }
}

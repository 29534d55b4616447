/*
 * Binds the six views of GoodsListActivity's layout to its fields, and releases them again, with
 * each view required.
 */
package com.ds.wuliu.driver.view.goodslobby;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.EmptyView;

public class GoodsListActivity$$ViewInjector {
  /**
   * The list id lv_home is bound to the field named lv; the other ids match their field names one
   * to one.
   */
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.goodslobby.GoodsListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lv_home, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) view;
    view = finder.findRequiredView(source, R.id.ani, "field 'ani'");
    target.ani = (AnimPtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.start_address_tv, "field 'start_address_tv'");
    target.start_address_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_address_tv, "field 'end_address_tv'");
    target.end_address_tv = (TextView) view;
  }

  /**
   * Clears every bound field so the views are no longer referenced through the activity.
   */
  public static void reset(com.ds.wuliu.driver.view.goodslobby.GoodsListActivity target) {
    target.back = null;
    target.lv = null;
    target.emptyView = null;
    target.ani = null;
    target.start_address_tv = null;
    target.end_address_tv = null;
  }
}

/*
 * Binds the eight view fields of GoodsLobbyFragment to their layout views and later clears them.
 * inject looks up each id in source through the finder, casts the view to the field's declared
 * type and assigns it. reset nulls the same fields, so the fragment stops holding its views once
 * they are released.
 */
package com.ds.wuliu.driver.view.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class GoodsLobbyFragment$$ViewInjector {
  /**
   * findRequiredView throws if the id is not found in source, and the quoted text names the field
   * in that error. A view of another class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final GoodsLobbyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_on_off, "field 'switch_on_off'");
    target.switch_on_off = (Switch) view;
    view = finder.findRequiredView(source, R.id.image_add, "field 'add'");
    target.add = (ImageView) view;
    view = finder.findRequiredView(source, R.id.notice_on_off, "field 'notice_tv'");
    target.notice_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_line, "field 'edit'");
    target.edit = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_line, "field 'myLine'");
    target.myLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_line, "field 'listLines'");
    target.listLines = (ListView) view;
    view = finder.findRequiredView(source, R.id.rl_fourth, "field 'nearby'");
    target.nearby = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.goods_nearby, "field 'goods_nearby_tv'");
    target.goods_nearby_tv = (TextView) view;
  }

  public static void reset(GoodsLobbyFragment target) {
    target.switch_on_off = null;
    target.add = null;
    target.notice_tv = null;
    target.edit = null;
    target.myLine = null;
    target.listLines = null;
    target.nearby = null;
    target.goods_nearby_tv = null;
  }
}

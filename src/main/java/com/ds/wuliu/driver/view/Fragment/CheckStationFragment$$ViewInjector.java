/*
 * Binds the eight view fields of a CheckStationFragment by resource id, looking each one up in the
 * given source and casting it to the field's type. findRequiredView fails when an id is absent
 * from the source, and its description string names the field in that error. reset nulls the same
 * eight fields, so the fragment stops holding its views once they are gone.
 */
package com.ds.wuliu.driver.view.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.EmptyView;

public class CheckStationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.Fragment.CheckStationFragment target, Object source) {
    View view;
    // The same local is reused for each lookup; each cast must match the widget type in the
    // layout, or a ClassCastException is thrown here.
    view = finder.findRequiredView(source, R.id.select_menu, "field 'select_menu'");
    target.select_menu = (ImageView)view;
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'menu'");
    target.menu = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.select_rl_one, "field 'select_one'");
    target.select_one = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.select_rl_two, "field 'select_two'");
    target.select_two = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.ani, "field 'ani'");
    target.ani = (AnimPtrFrameLayout)view;
    view = finder.findRequiredView(source, R.id.lv_home, "field 'lv'");
    target.lv = (ListView)view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView)view;
    view = finder.findRequiredView(source, R.id.delect_text, "field 'delect'");
    target.delect = (TextView)view;
  }

  /**
   * After this runs, any listener or callback that touches these fields gets null until inject
   * runs again.
   */
  public static void reset(com.ds.wuliu.driver.view.Fragment.CheckStationFragment target) {
    target.select_menu = null;
    target.menu = null;
    target.select_one = null;
    target.select_two = null;
    target.ani = null;
    target.lv = null;
    target.emptyView = null;
    target.delect = null;
  }
}

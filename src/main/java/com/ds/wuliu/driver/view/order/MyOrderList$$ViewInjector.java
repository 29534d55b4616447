/*
 * Binds the seven views of the order list screen to the MyOrderList fields by id through
 * ButterKnife. Each lookup fails if its view is missing from the layout, and reset sets every
 * field back to null.
 */
package com.ds.wuliu.driver.view.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.EmptyView;

public class MyOrderList$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyOrderList target, Object source) {
    View view;
    // The quoted field description is passed so that a failed lookup can name the field. The cast
    // expects the view in the layout to have the field's type.
    view = finder.findRequiredView(source, R.id.back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting, "field 'setting'");
    target.setting = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_task, "field 'lvTask'");
    target.lvTask = (ListView) view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (EmptyView) view;
    view = finder.findRequiredView(source, R.id.fr, "field 'fr'");
    target.fr = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ani, "field 'ani'");
    target.ani = (AnimPtrFrameLayout) view;
  }

  public static void reset(MyOrderList target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.setting = null;
    target.lvTask = null;
    target.emptyView = null;
    target.fr = null;
    target.ani = null;
  }
}

/*
 * Binds the map view, back button and address label of CheckDriverAddrActivity by id in inject()
 * and sets all three to null in reset(). A missing id makes findRequiredView fail with the field
 * name.
 */
package com.ds.wuliu.driver.view.checkstation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.ds.wuliu.driver.R;

/**
 * ButterKnife code generated. Do not modify!
 */
public class CheckDriverAddrActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.checkstation.CheckDriverAddrActivity target, Object source) {
    View view;
    // The my_map id is bound to the field named map.
    view = finder.findRequiredView(source, R.id.my_map, "field 'map'");
    target.map = (MapView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.get_addr, "field 'get_addr'");
    target.get_addr = (TextView) view;
  }

  public static void reset(com.ds.wuliu.driver.view.checkstation.CheckDriverAddrActivity target) {
    target.map = null;
    target.back = null;
    target.get_addr = null;
  }
}

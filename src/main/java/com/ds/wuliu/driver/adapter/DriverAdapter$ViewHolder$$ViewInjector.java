/*
 * Binds the nine views of a driver row to DriverAdapter.ViewHolder through ButterKnife's finder,
 * each looked up by a required id. reset sets all nine fields back to null.
 */
package com.ds.wuliu.driver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class DriverAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DriverAdapter.ViewHolder target, Object source) {
    View view;
    // Several fields are named differently from their ids: layout_all fills all, driver_name fills
    // name, location_rl fills location and location_tv fills location_addr. Renaming either side
    // means changing the pair.
    view = finder.findRequiredView(source, R.id.layout_all, "field 'all'");
    target.all = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.delect, "field 'delect'");
    target.delect = (ImageView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.driver_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_num, "field 'car_num'");
    target.car_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_rl, "field 'location'");
    target.location = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.location_tv, "field 'location_addr'");
    target.location_addr = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_status, "field 'car_status'");
    target.car_status = (TextView) view;
    view = finder.findRequiredView(source, R.id.call, "field 'call'");
    target.call = (ImageView) view;
  }

  public static void reset(DriverAdapter.ViewHolder target) {
    target.all = null;
    target.delect = null;
    target.avatar = null;
    target.name = null;
    target.car_num = null;
    target.location = null;
    target.location_addr = null;
    target.car_status = null;
    target.call = null;
  }
}

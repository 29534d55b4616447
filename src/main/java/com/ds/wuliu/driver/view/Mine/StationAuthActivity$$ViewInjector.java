/*
 * Generated Butter Knife binder for StationAuthActivity. inject looks up nine views by id in
 * source and assigns them to the activity's fields. reset nulls the same fields so the activity
 * stops holding those views.
 */
package com.ds.wuliu.driver.view.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class StationAuthActivity$$ViewInjector
{
	/**
	 * Each findRequiredView throws, naming the quoted field, if its id is absent from source. A
	 * layout missing one of these ids therefore fails here, not later. Each cast must match the
	 * widget type the layout declares for that id.
	 */
	public static void inject(ButterKnife.Finder finder, final StationAuthActivity target, Object source)
	{

		View view = finder.findRequiredView(source, R.id.back, "field 'back_step'");
		target.back_step = (ImageView) view;
		view = finder.findRequiredView(source, R.id.edit_name, "field 'station_name'");
		target.station_name = (EditText) view;
		view = finder.findRequiredView(source, R.id.edit_idcard, "field 'idcard'");
		target.idcard = (EditText) view;
		view = finder.findRequiredView(source, R.id.edit_company, "field 'company_name'");
		target.company_name = (EditText) view;
		view = finder.findRequiredView(source, R.id.idcard_front, "field 'image_front'");
		target.image_front = (ImageView) view;
		view = finder.findRequiredView(source, R.id.idcard_back, "field 'image_back'");
		target.image_back = (ImageView) view;
		view = finder.findRequiredView(source, R.id.station_license_front, "field 'station_license_image'");
		target.station_license_image = (ImageView) view;
		view = finder.findRequiredView(source, R.id.button_sure, "field 'ok'");
		target.ok = (Button) view;
		view = finder.findRequiredView(source, R.id.station_auth_notice, "field 'station_auth'");
		target.station_auth = (TextView) view;
	}
	/**
	 * Clears exactly the fields inject sets, so adding a binding above means adding its null here
	 * too.
	 */
	public static void reset(StationAuthActivity target)
	{
		target.back_step = null;
		target.station_name = null;
		target.idcard = null;
		target.company_name = null;
		target.image_front = null;
		target.image_back = null;
		target.station_license_image = null;
		target.ok = null;
		target.station_auth = null;
	}
}

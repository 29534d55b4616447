/*
 * Connects a station-profile fragment to its layout views by resource id and later releases those
 * views. The inject method looks up each view in the given source and casts it to the type its
 * field expects. The reset method clears the same sixteen fields in the same order. A field added
 * to one method needs a matching line in the other, or a view will stay reachable after the layout
 * is gone.
 */
package com.ds.wuliu.driver.view.Fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class MineFragmentStation$$ViewInjector
{
    /**
     * The source may be a View or an Activity, because the ButterKnife Finder handles the lookup
     * for either. findRequiredView fails when an id is missing from the inflated layout, and its
     * quoted text names the field in that error. If an id points to a view of a different type,
     * the cast throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final MineFragmentStation target, Object source)
    {
        target.setting = ((ImageView)finder.findRequiredView(source, R.id.image_set, "field 'setting'"));
        target.rl_avatar = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_avatar, "field 'rl_avatar'"));
        target.wallet = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_wallet, "field 'wallet'"));
        target.person_auth = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_person_auth, "field 'person_auth'"));
        target.car_auth = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_car_auth, "field 'car_auth'"));
        target.bill = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_bill, "field 'bill'"));
        target.service = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_service, "field 'service'"));
        target.rl_1 = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_1, "field 'rl_1'"));
        target.line_1 = ((ImageView)finder.findRequiredView(source, R.id.line_1, "field 'line_1'"));
        target.name = ((TextView)finder.findRequiredView(source, R.id.text_name, "field 'name'"));
        target.avatar = ((ImageView)finder.findRequiredView(source, R.id.my_avatar, "field 'avatar'"));
        target.scan = ((ImageView)finder.findRequiredView(source, R.id.scan, "field 'scan'"));
        target.driver_num = ((TextView)finder.findRequiredView(source, R.id.driver_num, "field 'driver_num'"));
        target.deal_num = ((TextView)finder.findRequiredView(source, R.id.deal_num, "field 'deal_num'"));
        target.cash = ((TextView)finder.findRequiredView(source, R.id.cash, "field 'cash'"));
        target.explain = ((ImageView)finder.findRequiredView(source, R.id.image_text, "field 'explain'"));
    }

    /**
     * Sets every bound field back to null, so the fragment stops holding views from a layout that
     * has been torn down. Any field used after this call will be null.
     */
    public static void reset(MineFragmentStation target)
    {
        target.setting = null;
        target.rl_avatar = null;
        target.wallet = null;
        target.person_auth = null;
        target.car_auth = null;
        target.bill = null;
        target.service = null;
        target.rl_1 = null;
        target.line_1 = null;
        target.name = null;
        target.avatar = null;
        target.scan = null;
        target.driver_num = null;
        target.deal_num = null;
        target.cash = null;
        target.explain = null;
    }
}

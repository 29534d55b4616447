/*
 * Binds each view field of ActivityCash to its view in the layout, and clears those fields again.
 * inject looks up every id in source through ButterKnife's Finder, casts the view to the field's
 * widget type and assigns it. reset sets the same twelve fields back to null. Any code that reads
 * these fields must run after inject and before reset.
 */
package com.ds.wuliu.driver.view.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.MyGridView;

public class ActivityCash$$ViewInjector {
    public ActivityCash$$ViewInjector() {
    }

    /**
     * findRequiredView fails when the id is absent from source, and its message includes the
     * quoted field description. Each cast assumes the layout declares the matching widget class;
     * if it does not, the cast throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final ActivityCash target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (ImageView)view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
        target.title = (TextView)view;
        view = finder.findRequiredView(source, R.id.cash_text, "field 'cash_text'");
        target.cash_text = (TextView)view;
        view = finder.findRequiredView(source, R.id.edit_cash, "field 'edit_cash'");
        target.edit_cash = (EditText)view;
        view = finder.findRequiredView(source, R.id.ll_name, "field 'll_name'");
        target.ll_name = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'");
        target.edit_name = (EditText)view;
        view = finder.findRequiredView(source, R.id.rg_button, "field 'rg_button'");
        target.rg_button = (RadioGroup)view;
        view = finder.findRequiredView(source, R.id.rb_zfb, "field 'rb_zfb'");
        target.rb_zfb = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.rb_wx, "field 'rb_wx'");
        target.rb_wx = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.button_sure, "field 'button_sure'");
        target.button_sure = (Button)view;
        // The id select_money_grid_view is bound to the field myGridView, so the description
        // string names the field, not the id.
        view = finder.findRequiredView(source, R.id.select_money_grid_view, "field 'myGridView'");
        target.myGridView = (MyGridView)view;
        view = finder.findRequiredView(source, R.id.title_recharge, "field 'recharge'");
        target.recharge = (TextView)view;
    }

    /**
     * Only the references held by target are dropped here; the views themselves are not touched.
     */
    public static void reset(ActivityCash target) {
        target.back = null;
        target.title = null;
        target.cash_text = null;
        target.edit_cash = null;
        target.ll_name = null;
        target.edit_name = null;
        target.rg_button = null;
        target.rb_zfb = null;
        target.rb_wx = null;
        target.button_sure = null;
        target.myGridView = null;
        target.recharge = null;
    }
}

/*
 * Looks up three required views by id in the given source and stores each, cast to its widget
 * type, in QuotePriceActivity's fields; reset sets the same three fields back to null.
 */
package com.ds.wuliu.driver.view.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class QuotePriceActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, QuotePriceActivity target, Object source) {
        View view;
        // The description string names the target field, so a missing id is reported against the
        // field.
        view = finder.findRequiredView(source, R.id.back, "field 'goback'");
        target.goback = (ImageView) view;
        view = finder.findRequiredView(source, R.id.all_price_tv, "field 'quote_price'");
        target.quote_price = (EditText) view;
        view = finder.findRequiredView(source, R.id.button_next, "field 'next'");
        target.next = (Button) view;
    }

    public static void reset(QuotePriceActivity target) {
        target.goback = null;
        target.quote_price = null;
        target.next = null;
    }
}

/*
 * Looks up the seven views TalkMoney declares (back image, the ed1 and ed2 inputs, the talk_money
 * and rate layouts, and the getthis and total text views) by id in the given source and stores
 * each, cast to its widget type, in the matching field. reset sets all seven fields back to null
 * so the activity no longer holds the views.
 */
package com.ds.wuliu.driver.view.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class TalkMoney$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, TalkMoney target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ed1, "field 'ed1'");
        target.ed1 = (EditText) view;
        // The talk_money id fills the talkMoney field; the description names the field rather than
        // the id.
        view = finder.findRequiredView(source, R.id.talk_money, "field 'talkMoney'");
        target.talkMoney = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ed2, "field 'ed2'");
        target.ed2 = (EditText) view;
        view = finder.findRequiredView(source, R.id.rate, "field 'rate'");
        target.rate = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.getthis, "field 'getthis'");
        target.getthis = (TextView) view;
        view = finder.findRequiredView(source, R.id.total, "field 'total'");
        target.total = (TextView) view;
    }

    public static void reset(TalkMoney target) {
        target.back = null;
        target.ed1 = null;
        target.talkMoney = null;
        target.ed2 = null;
        target.rate = null;
        target.getthis = null;
        target.total = null;
    }
}

/*
 * Binds the bank-card screen's views to ChooseBack's fields and clears them again. inject looks up
 * each view by resource id in source through the ButterKnife finder and casts it to the field's
 * widget type, and reset sets the same eight fields back to null so the activity stops holding the
 * views.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;

public class ChooseBack$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the
   * inflated layout, so that layout must contain all eight ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.ds.wuliu.driver.view.Mine.money.ChooseBack target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ed1, "field 'ed1'");
    target.ed1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed2, "field 'ed2'");
    target.ed2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.bank_logo, "field 'bankLogo'");
    target.bankLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.choosebank, "field 'choosebank'");
    target.choosebank = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = (TextView) view;
    view = finder.findRequiredView(source, R.id.banklist, "field 'banklist'");
    target.banklist = (ListView) view;
  }

  /**
   * Nulls exactly the fields inject assigns; add or remove a field in both methods together.
   */
  public static void reset(com.ds.wuliu.driver.view.Mine.money.ChooseBack target) {
    target.back = null;
    target.ed1 = null;
    target.ed2 = null;
    target.bankLogo = null;
    target.tv3 = null;
    target.choosebank = null;
    target.next = null;
    target.banklist = null;
  }
}

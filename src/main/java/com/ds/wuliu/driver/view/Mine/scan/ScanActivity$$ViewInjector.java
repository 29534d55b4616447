/*
 * Binds the scanner screen's two views onto ScanActivity's fields: inject looks up each id in the
 * source and casts it, and reset nulls both fields so the views can be released.
 */
package com.ds.wuliu.driver.view.Mine.scan;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ds.wuliu.driver.R;
import com.mylhyl.zxing.scanner.ScannerView;

public class ScanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScanActivity target, Object source) {
      View view;
      view = finder.findRequiredView(source,R.id.back_image,"field 'back'");
      target.back = (ImageView) view;

      view = finder.findRequiredView(source,R.id.scan_view,"field 'scannerView'");
      target.scannerView = (ScannerView) view;

  }

  public static void reset(ScanActivity target) {
    target.back = null;
    target.scannerView = null;
  }

}

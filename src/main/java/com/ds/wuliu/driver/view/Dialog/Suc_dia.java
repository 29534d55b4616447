/*
 * A message dialog built on the BaseDialog hooks: a layout id, view lookup and window setup (full
 * width, wrapped height, centered). changeText fills or hides the title and body. A back press is
 * routed to the image's click, so whatever listener a caller sets through getIma also handles
 * back.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.MyUtils;

public class Suc_dia extends BaseDialog {
    private Context context;

    public Suc_dia(Context context) {
        super(context, R.style.photodialog);
        this.context = context;
    }

    private ImageView ima;
    private TextView title;
    private TextView body;

    public ImageView getIma() {
        return ima;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_suc;
    }

    @Override
    protected void findViews() {
        ima = (ImageView) findViewById(R.id.x);
        title = (TextView) findViewById(R.id.title);
        body = (TextView) findViewById(R.id.body);
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER, 0);
        addlistener();
    }

    private void addlistener() {

    }

    /**
     * super is not called, so back alone never closes the dialog; if the image has no click
     * listener, back does nothing.
     */
    @Override
    public void onBackPressed() {
        ima.performClick();
    }

    /**
     * Traced: ("A", null) shows the title "A" and hides the body; (null, "B") hides the title and
     * shows "B"; (null, null) shows the body and then hides it again, leaving both hidden.
     */
    public void changeText(String t, String b) {
        if (MyUtils.notNull(t)) {
            title.setText(t);
        } else {
            title.setVisibility(View.GONE);
            body.setVisibility(View.VISIBLE);
        }
        if (MyUtils.notNull(b)) {
            body.setText(b);
            body.setVisibility(View.VISIBLE);
        } else {
            body.setVisibility(View.GONE);
        }
    }
}

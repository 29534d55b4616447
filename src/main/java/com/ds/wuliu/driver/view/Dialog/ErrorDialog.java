/*
 * Full-width, centered message dialog that closes itself 1.5 seconds after it is shown; changeText
 * replaces its title.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.MyUtils;

public class ErrorDialog extends BaseDialog {
    private LinearLayout ima;
    private TextView title;
    // Dismisses the dialog automatically once the delayed message arrives
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Skips dismiss if the dialog was already closed during the delay.
                if (isShowing()) {
                    dismiss();
                }
            }
        }

        ;
    };
    private Context context;

    public ErrorDialog(Context context) {
        super(context, R.style.photodialog);
        this.context = context;
    }

    public void show() {
        super.show();
        // Each call to show schedules its own message 0, so showing twice schedules two, and
        // whichever arrives first closes the dialog.
        mHandler.sendEmptyMessageDelayed(0, 1500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_exsisted;
    }

    @Override
    protected void findViews() {
        ima = (LinearLayout) findViewById(R.id.ima);
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0);
        addlistener();
    }

    private void addlistener() {

    }

    public void changeText(String t, boolean flag) {
        // Keeps the current title when MyUtils.notNull rejects t. It needs findViews to have run
        // so that title is bound.
        if (MyUtils.notNull(t)) {
            title.setText(t);
        }
    }
}

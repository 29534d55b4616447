/*
 * A dialog that checks the typed current password against the one stored on the logged-in user
 * and, on a match, opens the new-password screen. Otherwise it shows the error message. findViews
 * binds the views and setWindowParam attaches the button listeners to them, so findViews must run
 * before setWindowParam.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.view.Mine.NewPassword;

public class ChangePasswordDialog extends BaseDialog {

    private Context mContext;
    private TextView title, yes, no, message;
    private EditText pass;

    public ChangePasswordDialog(Context context) {
        super(context, R.style.photodialog);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_changepass;
    }

    @Override
    protected void findViews() {
        yes = (TextView) findViewById(R.id.yes);
        no = (TextView) findViewById(R.id.no);
        title = (TextView) findViewById(R.id.title);
        pass = (EditText) findViewById(R.id.oldpass);
        message = (TextView) findViewById(R.id.message);
        initViews();
    }

    private void initViews() {

    }

    /**
     * title is bound only in findViews, so calling this before that runs throws a
     * NullPointerException.
     */
    public void changeTitle(String name) {
        title.setText(name);
    }

    @Override
    protected void setWindowParam() {
        // The dialog spans the full width, takes the height of its content and sits centred.
        setWindowParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0);
        addlistener();
    }

    private void addlistener() {
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkOldPass();
            }
        });
    }

    /**
     * The typed text is hashed as MD5(MD5(text) + text), so typing "abc" compares MD5(MD5("abc") +
     * "abc") with the stored value. The comparison with equals is exact and case-sensitive.
     */
    private void checkOldPass() {
        //要验证的密碼
        String old = CommonUtils.MD5(CommonUtils.MD5(pass.getText().toString()) + pass.getText().toString());
        if (old.equals(MyApplication.mUserInfo.getPassword())) {
            message.setVisibility(View.GONE);
            // The dialog is not dismissed here, so it stays open under the NewPassword screen.
            mContext.startActivity(new Intent(mContext, NewPassword.class).putExtra("flag", "flag"));
        } else {
            message.setVisibility(View.VISIBLE);
        }

    }
}

/*
 * Settings screen with links to About, Change_password and Mysay, plus a logout action. Logout
 * clears the stored user info, marks the exit, opens NewLoginActivity and then calls
 * MyApplication.clearActivityList. onResume dismisses the change-password dialog if it is showing
 * when the screen comes back.
 */
package com.ds.wuliu.driver.view.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ChangePasswordDialog;
import com.ds.wuliu.driver.view.Login.NewLoginActivity;

public class Setting extends BaseActivity {

    private ImageView back; //返回
    private TextView out; //退出登录
    private TextView about; //关于
    private TextView change; //重置登录密码
    private TextView my_say; //联系我们
    private ChangePasswordDialog changeDialog; //修改密码
    private TextView newversion;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_setting);
        back = (ImageView) findViewById(R.id.back);
        about = (TextView) findViewById(R.id.about);
        change = (TextView) findViewById(R.id.changepass);
        my_say = (TextView) findViewById(R.id.my_say);
        out = (TextView) findViewById(R.id.out);
        // The dialog is created here, but nothing shown here opens it; onResume only closes it.
        changeDialog = new ChangePasswordDialog(Setting.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen closes a change-password dialog that is still open.
        if (changeDialog.isShowing()){
            changeDialog.dismiss();
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User info is deleted and the exit tag is set before the login screen starts, so
                // that screen finds no logged-in user.
                MyApplication.mUserInfo.delUserInfo();
                myApplication.setExitLoginTag();
                ToastUtil.showToast(Setting.this, "您已退出登录");
                startActivity(new Intent(Setting.this, NewLoginActivity.class));
                // clearActivityList runs after NewLoginActivity has already been started.
                MyApplication.clearActivityList();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting.this,About.class));
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset-password entry opens Change_password directly instead of the dialog.
                startActivity(new Intent(Setting.this, Change_password.class));
            }
        });
        my_say.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Setting.this,Mysay.class));
            }
        });
    }
}

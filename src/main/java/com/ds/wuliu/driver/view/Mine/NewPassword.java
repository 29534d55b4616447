/*
 * Screen where the driver enters a new password twice and sends it to the server. The text
 * watchers update the hint line for whichever field is being edited. Commit runs changePassword
 * only when both entries match. changePassword needs at least 6 characters, hashes the password,
 * signs the parameters and posts them through Retrofit. On success it stores the new hash in
 * MyApplication.mUserInfo and closes the screen.
 */
package com.ds.wuliu.driver.view.Mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.NewPassParams2;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NewPassword extends BaseActivity {

    private TextView commit; //提交
    private ImageView back; //返回
    private EditText ed1; //新密码
    private EditText ed2; //确认密码
    private TextView message; //提示信息

    private LoadingDialog dialog;
    private TextView title;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        commit = (TextView) findViewById(R.id.commit);
        ed1 = (EditText) findViewById(R.id.newpassword);
        ed2 = (EditText) findViewById(R.id.newpassword_again);
        message = (TextView) findViewById(R.id.message);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.textView13);
        // The loading dialog is only dismissed in the callbacks; nothing shown here displays it.
        dialog = new LoadingDialog(NewPassword.this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Callers must pass a "flag" String extra; the value "flag" switches the title to 重置密码
        // (reset password).
        if (getIntent().getStringExtra("flag").equals("flag")){
            title.setText("重置密码");
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged fires before each edit, so the hint shows the new-password
                // prompt while this field is typed into.
                message.setText("输入新密码");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same as above for the confirm field, so the hint follows the field being edited.
                message.setText("再次输入密码");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two entries must be identical before anything is sent, so the length check
                // inside changePassword on ed1 also covers ed2.
                if (ed1.getText().toString().equals(ed2.getText().toString())){
                    changePassword();
                }else {
                    ToastUtil.showToast(NewPassword.this,"两次密码不一致");
                }
            }
        });
    }

    /**
     * 修改密码
     * <p>
     * old_password   原密码
     * new_password   新密码
     * driver_id      用户id
     */
    private void changePassword() {
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        final NewPassParams2 param = new NewPassParams2();
        // Fewer than 6 characters is rejected with a toast, and no request is sent.
        if (ed1.getText().toString().length() < 6) {
            ToastUtil.showToast(NewPassword.this, "密码为6~20位");
        } else {
            // old_password is the value stored in the user info; after a successful change this is
            // the hash set in onSuccess.
            param.setOld_password(MyApplication.mUserInfo.getPassword());
            // The new password is sent as CommonUtils.MD5 of (CommonUtils.MD5(p) + p), where p is
            // the entered text; the plain text is never put in the params.
            param.setNew_password(CommonUtils.MD5(CommonUtils.MD5(ed1.getText().toString()) + ed1.getText().toString()));
            param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
            // The sign is set last because it is computed from the param object, so it must be
            // built after old_password, new_password and driver_id are filled in.
            param.setSign(CommonUtils.getMapParams(param));
            Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
            call.enqueue(new Callback<BaseResult>() {

                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // The dialog is dismissed on both the response path and the failure path.
                    dialog.dismiss();
                    ResultHandler.Handle(NewPassword.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                        @Override
                        public void onSuccess(BaseResult result) {
                            ToastUtil.showToast(NewPassword.this, "修改成功");
                            // The new hash replaces the stored password, so a later change sends
                            // it as old_password.
                            MyApplication.mUserInfo.setPassword(param.getNew_password());
                            finish();
                        }

                        @Override
                        public void onError(String code, String info) {

                        }

                        @Override
                        public void onNetError() {
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    dialog.dismiss();
                    ToastUtil.showToast(NewPassword.this, " 当前网络不稳定，请稍后再试 ");
                }
            });
        }
    }

    /**
     * Retrofit service: a form-encoded POST to driver/my/updatePassword, relative to the base URL,
     * with each map entry sent as a form field.
     */
    private interface Finish {

        @FormUrlEncoded
        @POST("driver/my/updatePassword")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }
}

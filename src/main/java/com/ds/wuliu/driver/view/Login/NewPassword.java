/*
 * Lets a user set a new password after phone verification. The two password fields must match and
 * the new one must be at least six characters. It is then hashed and sent to the reset endpoint
 * together with the phone number and verification code from the launching Intent and a sign value.
 * addListeners uses the views bound in findViews. On success a confirmation dialog is shown and
 * the login screen is started; on a transport failure a network toast is shown.
 */
package com.ds.wuliu.driver.view.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.NewPassParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.ds.wuliu.driver.view.Dialog.Suc_dia;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NewPassword extends BaseActivity {
    /**
     * ed1 holds the new password and ed2 the confirmation; both are compared on submit, but only
     * ed1 is validated and hashed.
     */
    EditText ed1;
    EditText ed2;
    TextView commit;
    TextView message;
    ImageView back;
    /**
     * Dismissed in both network callbacks of changePassword.
     */
    LoadingDialog dialog;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they would return null.
        setContentView(R.layout.activity_new_password);
        commit = findViewById(R.id.commit);
        ed1 = findViewById(R.id.newpassword);
        ed2 = findViewById(R.id.newpassword_again);
        message = findViewById(R.id.message);
        back = findViewById(R.id.back);
        dialog = new LoadingDialog(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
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
                // beforeTextChanged fires before every edit, so typing in this field resets the
                // message label to this field's prompt.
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
                // Same idea as the first field: editing the confirmation switches the label to the
                // repeat-password prompt.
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
                // Plain string equality, so two empty fields count as matching and go on to
                // changePassword, where the length check rejects them.
                if (ed1.getText().toString().equals(ed2.getText().toString())) {
                    changePassword();
                } else {
                    ToastUtil.showToast(NewPassword.this, "两次密码不一致");
                }
            }
        });
    }


    /**
     * Builds a Retrofit client and request params, validates the length, then posts
     * asynchronously; the outcome is handled only in the callbacks.
     */
    private void changePassword() {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        Finish re = retrofit.create(Finish.class);
        NewPassParams param = new NewPassParams();
        // Phone number and verification code come from the launching Intent under the keys "phone"
        // and "code".
        param.setPhone(getIntent().getStringExtra("phone"));
        param.setVcode(getIntent().getStringExtra("code"));

        // A five-character input shows the length toast and returns here, before any request is
        // built or sent.
        if (ed1.getText().toString().length() < 6) {
            ToastUtil.showToast(this, "密码为6~20位");
            return;
        } else {
            // Sends MD5(MD5(p) + p): the digest of the password is concatenated with the password
            // itself and hashed again.
            param.setPassword(CommonUtils.MD5(CommonUtils.MD5(ed1.getText().toString()) + ed1.getText().toString()));
        }
        // The sign is computed after every other field is set, so getMapParams sees the final
        // values; moving this earlier would leave out the password.
        param.setSign(CommonUtils.getMapParams(param));
        // getPostMap turns the params into the form fields sent through @FieldMap.
        Call<BaseResult> call = re.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                // ResultHandler decides from the body whether this is success or error; only
                // onSuccess does anything here.
                ResultHandler.Handle(NewPassword.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        final Suc_dia suc_dia = new Suc_dia(NewPassword.this);
                        suc_dia.changeText("修改成功", null);
                        suc_dia.getIma().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                suc_dia.dismiss();
                            }
                        });
                        suc_dia.show();
                        // LoginActivity is started right after show, without waiting for the
                        // dialog's image to be tapped.
                        startActivity(new Intent(NewPassword.this, LoginActivity.class));
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {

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

    /**
     * Retrofit service whose single method posts form-encoded fields to
     * driver/security/resetPassword, relative to the client's base URL.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/security/resetPassword")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> param);
    }
}

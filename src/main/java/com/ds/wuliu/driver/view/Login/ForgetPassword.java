/*
 * Phone-entry step shared by several flows: the type extra selects the title, the number is
 * validated as it is typed, and the next button requests a code for it. ok1's selected state
 * serves as the validity flag, the text watcher keeps it in sync, and next proceeds only when it
 * is set. When the getVCode request succeeds with a non-null result, Check_Code opens with the
 * phone and type. Server error code "2" is answered with a toast, and code "3" with an
 * ErrorDialog.
 */
package com.ds.wuliu.driver.view.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.GetVcodeResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.GetVcodeParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ErrorDialog;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ForgetPassword extends BaseActivity {
    /**
     * ok1 is both a validity indicator, through its selected state, and a clear button, which is
     * enabled only while the number is invalid.
     */
    ImageView back, ok1;
    EditText phone;
    TextView next, title, message;
    private LoadingDialog dialog;
    String type;
    /**
     * Created by initDialog on the first error code "3" and reused after that.
     */
    private ErrorDialog mDialog;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        phone = (EditText) findViewById(R.id.ed_phone);
        ok1 = (ImageView) findViewById(R.id.phone_ok);
        message = (TextView) findViewById(R.id.message);
        next = (TextView) findViewById(R.id.next);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        dialog = new LoadingDialog(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This relies on findViews having set title first. "0", "1" and "2" each pick a title
        // text, and any other value keeps the layout's title.
        type = getIntent().getStringExtra("type");
        switch (type) {
            case "0":
                title.setText("注册新账户");
                break;
            case "1":
                title.setText("忘记密码");
                break;
            case "2":
                title.setText("绑定手机号");
                break;
            default:
                break;
        }
        // A phone extra prefills the field, with null becoming empty. A valid prefilled number
        // selects ok1 directly, so next can proceed without any typing.
        phone.setText(getIntent().getStringExtra("phone") == null ? "" : getIntent().getStringExtra("phone"));
        if (MyUtils.isPhoneHomeNum(phone.getText().toString().trim())) {
            ok1.setSelected(true);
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
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit. A valid number selects ok1, disables its clear action and
                // prompts for the next step. Otherwise ok1 is deselected, made clickable so it can
                // clear the field, and the prompt asks for a number.
                if (MyUtils.isPhoneHomeNum(s.toString())) {
                    ok1.setSelected(true);
                    ok1.setEnabled(false);
                    message.setText("点击下一步发送手机验证码");
                } else {
                    ok1.setSelected(false);
                    ok1.setEnabled(true);
                    message.setText("请输入手机号");
                }
            }
        });
        ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which resets ok1 and the prompt.
                phone.setText("");
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ok1's selected state is the only check here; the loading dialog shown now is
                // dismissed in the request's onResponse or onFailure.
                if (ok1.isSelected()) {
                    dialog.show();
                    doGetVcode();
                } else {
                    ToastUtil.showToast(mBaseActivity, "请正确的填写您的手机号");
                }
            }
        });
    }

    private interface GetVcode {
        @FormUrlEncoded
        @POST("common/sys/getVCode")
        Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * 获取验证码接口
     */
    private void doGetVcode() {
        GetVcode getVcodeInfo = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(GetVcode.class);
        GetVcodeParam params = new GetVcodeParam();
        // The number is read from the field again at send time and trimmed.
        params.setPhone(phone.getText().toString().trim());
        params.setType(type);
        params.setApptype("2");
        // setSign comes last, so getMapParams receives the object with phone, type and app type
        // already filled in.
        params.setSign(CommonUtils.getMapParams(params));

        Call<GetVcodeResult> call = getVcodeInfo.getVcodeResult(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GetVcodeResult>() {
            @Override
            public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(ForgetPassword.this, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
                    @Override
                    public void onSuccess(GetVcodeResult result) {
                        // Navigation happens only when the result string is present; a success
                        // whose result is null changes nothing on screen.
                        if (result != null && result.getResult() != null) {
                            Log.i("czx", result.getResult());
                            Intent intent = new Intent(ForgetPassword.this, Check_Code.class);
                            // The phone is validated again because the field may have changed
                            // while the request was in flight. If it no longer passes, Check_Code
                            // opens without a phone extra.
                            if (MyUtils.isPhoneHomeNum(phone.getText().toString().trim())) {
                                intent.putExtra("phone", phone.getText().toString().trim());
                            }
                            intent.putExtra("type", type);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onNetError() {
                        //网络链接异常
                    }

                    @Override
                    public void onError(String errCode, String errStr) {
                        //接口返回错误
                        if (errCode.equals("2")) {
                            ToastUtil.showToast(ForgetPassword.this, " 该号码请求验证码次数超过上限 ");
                        }
                        if (errCode.equals("3")) {
                            // Shown on each error "3", and built only the first time.
                            if (mDialog == null) {
                                initDialog();
                            }

                            mDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<GetVcodeResult> call, Throwable t) {
                dialog.dismiss();
                ToastUtil.showToast(ForgetPassword.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    private void initDialog() {
        mDialog = new ErrorDialog(mBaseActivity);
        // Both the back key and a tap outside dismiss the dialog.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
    }

}

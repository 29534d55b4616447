/*
 * Screen where the driver edits their real name. The back button closes it, and confirm calls
 * changeName. changeName trims the input, signs the request and, if the name is not empty, posts
 * it to the edit-name endpoint. Only after the server reports success does it update the in-memory
 * user info and close.
 */
package com.ds.wuliu.driver.view.Mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.CarListParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChangeName extends BaseActivity {

    EditText name;
    ImageView back;
    TextView ok;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_change_name);
        back = (ImageView) findViewById(R.id.back);
        ok = (TextView) findViewById(R.id.ok);
        name = (EditText) findViewById(R.id.ed_name);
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
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeName();
            }
        });
    }

    /**
     * Builds the parameter object, signs it and sends it. An empty name shows a prompt and sends
     * nothing.
     */
    private void changeName() {
        // The Retrofit client is built on every confirm click, using the fixed API base and this
        // activity as context.
        ChangeName.Finish finish = CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/", mBaseActivity)
                .create(ChangeName.Finish.class);
        final CarListParams param = new CarListParams();
        param.setName(name.getText().toString().trim());
        param.setDriver_id("" + MyApplication.mUserInfo.getUserid());
        // The signature is computed from the parameters set so far, so it has to come after name
        // and driver id are filled in.
        param.setSign(CommonUtils.getMapParams(param));
        // Runs after trimming, so input made only of spaces counts as empty.
        if (!MyUtils.notNull(param.getName())){
            ToastUtil.showToast(this, "请输入姓名 ");
        }else {

            Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
            call.enqueue(new retrofit2.Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // ResultHandler decides from the response body whether onSuccess, onError or
                    // onNetError fires; only success has an effect here.
                    ResultHandler.Handle(ChangeName.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // The cached profile takes the value that was sent, not one read back
                            // from the server.
                            MyApplication.mUserInfo.setRname(param.getName());
                            ToastUtil.showToast(ChangeName.this, "修改成功");
                            ChangeName.this.finish();
                        }

                        @Override
                        public void onError(String errno, String errstr) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    ToastUtil.showToast(ChangeName.this, " 当前网络不稳定，请稍后再试 ");
                }
            });

        }
    }

    /**
     * Form-encoded POST whose fields are the signed map from CommonUtils.getPostMap.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/my/editName")
        Call<BaseResult> getVcodeResult(
                @FieldMap Map<String, Object> param
        );
    }
}

/*
 * Feedback screen: the driver types text, a counter shows how many of 200 characters remain, and
 * commit posts the text with the user id to the feedback endpoint. findViews sets the layout and
 * looks up the four views that addListeners then wires up. A successful post shows a toast and
 * closes the screen.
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
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.MysayParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 意见反馈
 */

public class Mysay extends BaseActivity{
    private ImageView back;
    private TextView commit,counts;
    private EditText mysays;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_mysay);
        this.back=(ImageView)findViewById(R.id.back);
        this.mysays=(EditText)findViewById(R.id.mysays);
        this.commit=(TextView)findViewById(R.id.commit);
        this.counts=(TextView)findViewById(R.id.count);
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
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        mysays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The counter shows 200 minus the current length, so 15 typed characters show 185.
            // When MyUtils.notNull rejects the text, the counter goes back to 200.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (MyUtils.notNull(s.toString())){
                    counts.setText(""+(200-s.toString().length()));
                }else {
                    counts.setText(""+200);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Form-encoded POST to common/sys/feedback with fields from the params map.
     */
    private interface Finish{
        @FormUrlEncoded
        @POST("common/sys/feedback")
        Call<BaseResult>getVcodeResult(@FieldMap Map<String,Object> params);
    }
    /**
     * Builds and signs the params before checking them. When MyUtils.notNull rejects the content,
     * only a toast asks for input and no request is sent.
     */
    private  void  commit(){
        Retrofit retrofit= CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",mBaseActivity);
        Finish finish= retrofit.create(Finish.class);
        MysayParams param=new MysayParams();
        param.setContent(mysays.getText().toString());
        param.setUser_id(MyApplication.mUserInfo.getUserid()+"");
        // The sign is computed after both the content and the user id are set.
        param.setSign(CommonUtils.getMapParams(param));
        if (!MyUtils.notNull(param.getContent())){
            ToastUtil.showToast(this,"请输入您的意见");
        }else {
            Call<BaseResult>call=finish.getVcodeResult(CommonUtils.getPostMap(param));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // Only onSuccess acts: it shows a toast and closes the screen. The
                    // network-error and error callbacks leave the screen open without a message.
                    ResultHandler.Handle(Mysay.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onNetError() {
                        }

                        @Override
                        public void onSuccess(BaseResult result) {
                            ToastUtil.showToast(Mysay.this, " 提交成功 ");
                            finish();
                        }

                        @Override
                        public void onError(String code, String message) {
                        }
                    });
                }

                // A transport failure shows the network-unstable toast and leaves the typed text
                // in place, so it can be sent again.
                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    ToastUtil.showToast(Mysay.this, " 当前网络不稳定，请稍后再试 ");

                }
            });

        }
    }

}

/*
 * Fetches one server configuration entry and shows its value as the screen's text. BaseActivity
 * drives the steps: findViews inflates the layout and binds the back button and text view,
 * addListeners makes the back button close the screen, and initViews starts the request. getData
 * sends a signed form POST through the Finish interface. On success it parses the returned result
 * string with Gson into AboutBean and displays the value of the first config entry. A transport
 * failure shows a toast, while net and server errors reported by ResultHandler leave the text
 * unchanged.
 */
package com.ds.wuliu.driver.view.Mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.SaySignParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class About extends BaseActivity {
    private ImageView back;
    private TextView about;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find nothing
        // to bind.
        setContentView(R.layout.activity_about);
        back = (ImageView) findViewById(R.id.back);
        about = (TextView) findViewById(R.id.about_count);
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
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The request's success callback writes into about, so it relies on findViews having bound
        // that view before this runs.
        getData();
    }


    private void getData() {
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity)
                .create(Finish.class);
        SaySignParams param = new SaySignParams();
        param.setKey("about_driver");
        // The sign is set last, after the key, so it is computed from the already filled params
        // object.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The raw body goes to ResultHandler, which reports back through exactly one of
                // the three listener methods below.
                ResultHandler.Handle(About.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx",result.getResult());
                        // The result field carries a JSON string, parsed here a second time into
                        // AboutBean; only the first configList entry is displayed.
                        AboutBean resultBean = new Gson().fromJson(result.getResult(), AboutBean.class);
                        about.setText(resultBean.configList.get(0).getValue());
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
                ToastUtil.showToast(About.this," 当前网络不稳定，请稍后再试 ");
            }
        });
    }
    /**
     * Gson target for the result string: a list of config entries, each with an id, a key and a
     * value.
     */
    class AboutBean{
        private List<ConfigListBean> configList;

        public List<ConfigListBean> getConfigList() {
            return configList;
        }

        public void setConfigList(List<ConfigListBean> configList) {
            this.configList = configList;
        }

        public class ConfigListBean {
            private int config_id;
            private String key;
            private String value;

            public int getConfig_id() {
                return config_id;
            }

            public void setConfig_id(int config_id) {
                this.config_id = config_id;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
    /**
     * Retrofit endpoint for a form-encoded POST to common/sys/sysConfig; each map entry becomes
     * one form field.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("common/sys/sysConfig")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

}

/*
 * Shows the driver's profile and review status, and links to screens that edit parts of it. Views
 * are looked up by id in findViews. Every onResume posts the user id to driver/my/detail, so
 * returning from ChangeName, ChangeMyId or Change_driver reloads the data. On success the result
 * JSON is parsed into a UseInfoBean and stored in MyApplication.mUserInfo. The phone, the name and
 * a colored status banner are then drawn from that shared object, and any failure hides the
 * banner.
 */
package com.ds.wuliu.driver.view.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MineIn extends BaseActivity {

    ImageView back;
    TextView phone, name, state, mydriver, myid;
    RelativeLayout name_box, phone_box;
    /**
     * Shown only when the review state is none of 0, 1 or 2, in place of the state text.
     */
    View view;
    /**
     * Banner holding the review state. It is made visible on success and hidden on any server
     * error or network failure.
     */
    LinearLayout box;
    ImageView ima_left;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Must come before the findViewById calls below, which return null for ids not in the
        // current layout.
        setContentView(R.layout.activity_mine_in);
        back = (ImageView) findViewById(R.id.back);
        phone = (TextView) findViewById(R.id.ed_phone);
        name = (TextView) findViewById(R.id.ed_name);
        name_box = (RelativeLayout) findViewById(R.id.relativeLayout);
        phone_box = (RelativeLayout) findViewById(R.id.relativeLayout2);
        myid = (TextView) findViewById(R.id.myid);
        mydriver = (TextView) findViewById(R.id.driverid);
        view = findViewById(R.id.view);
        state = (TextView) findViewById(R.id.state);
        ima_left = (ImageView) findViewById(R.id.leftimg);
        box = (LinearLayout) findViewById(R.id.box);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once at creation refreshes the profile each time this screen
        // comes back to the foreground, such as after an edit screen closes.
        getMine();

    }

    @Override
    protected void addListeners() {
        super.addListeners();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        phone_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        name_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineIn.this, ChangeName.class));
            }
        });

        myid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineIn.this, ChangeMyId.class));
            }
        });

        mydriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineIn.this, Change_driver.class));
            }
        });

    }

    private void getMine() {

        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).
                create(Finish.class);
        BaseParam param = new BaseParam();
        // Only driver_id is set, from the stored user id. The sign is computed over it afterwards,
        // so setSign has to stay last.
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler routes the outcome into one of the listener callbacks below.
                ResultHandler.Handle(MineIn.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The banner is shown before the null check, so an empty result still
                        // leaves it visible with its previous contents.
                        box.setVisibility(View.VISIBLE);
                        if (result != null && result.getResult() != null) {
                            Log.i("czx", result.getResult());
                            // Sets the application's auto-login tag before the new profile is
                            // parsed.
                            myApplication.setAutoLoginTag();
                            // Gson throws JsonSyntaxException if the result text is not valid JSON
                            // for UseInfoBean, and that happens inside this response callback.
                            UseInfoBean resultBean = new Gson().fromJson(result.getResult(), UseInfoBean.class);
                            // Stores the parsed profile in the shared user info. The lines below
                            // read their values back from MyApplication.mUserInfo rather than from
                            // resultBean.
                            MyApplication.mUserInfo.saveUserInfo(resultBean);
                            phone.setText(MyUtils.changePhone(MyApplication.mUserInfo.getPhone()));
                            name.setText(MyApplication.mUserInfo.getRname());
                            // State 0 styles the banner yellow with a warning icon, 1 styles it
                            // green with white text, and 2 styles it red with the server's refusal
                            // reason. Case 1 leaves ima_left as it was. Any other value hides the
                            // state text and shows view instead.
                            switch (MyApplication.mUserInfo.getState()) {
                                case 0:
                                    state.setText("您的信息正在审核中");
                                    box.setBackgroundColor(getResources().getColor(R.color.yellow1));
                                    state.setTextColor(getResources().getColor(R.color.yellow2));
                                    ima_left.setImageResource(R.mipmap.yellow_wa);
                                    ima_left.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    state.setText("您身份验证等信息审核已通过");
                                    box.setBackgroundColor(getResources().getColor(R.color.mygreen));
                                    state.setTextColor(getResources().getColor(R.color.white));
                                    break;
                                case 2:
                                    ima_left.setImageResource(R.mipmap.red_wa);
                                    state.setText(MyApplication.mUserInfo.getRefuse_reason());
                                    box.setBackgroundColor(getResources().getColor(R.color.red1));
                                    state.setTextColor(getResources().getColor(R.color.red2));
                                    ima_left.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    view.setVisibility(View.VISIBLE);
                                    state.setVisibility(View.GONE);
                                    break;
                            }
                        }

                    }

                    @Override
                    public void onNetError() {
                        // Network and server errors both hide the banner without a message; only
                        // onFailure below also shows a toast.
                        box.setVisibility(View.GONE);
                    }


                    @Override
                    public void onError(String code, String message) {
                        box.setVisibility(View.GONE);

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                box.setVisibility(View.GONE);
                ToastUtil.showToast(MineIn.this, " 当前网络不稳定，请稍后再试 ");
            }
        });

    }

    /**
     * Form-encoded POST to driver/my/detail that returns the profile as a BaseResult whose result
     * is JSON text.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/my/detail")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> par);
    }


}

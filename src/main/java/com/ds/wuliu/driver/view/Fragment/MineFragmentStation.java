/*
 * Builds the "mine" profile screen, shared by drivers and stations, from the user held in
 * MyApplication.mUserInfo. Is_type chooses the variant: 1 shows the station rows and station
 * counts, and other values show the car-auth row and driver counts. The layout is inflated and
 * views are injected, then initViews fills them and addListeners wires each row to another screen,
 * the dialer or the scanner. Each onResume starts an asynchronous profile request that stores the
 * parsed reply in mUserInfo. It also redraws the views at once from the cached data, so fresh
 * values show only on a later redraw.
 */
package com.ds.wuliu.driver.view.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.UseInfoBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.GlideCircleTransform;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.view.Base.BaseFragment;
import com.ds.wuliu.driver.view.Login.ActivityDeal;
import com.ds.wuliu.driver.view.Mine.ActivityBill;
import com.ds.wuliu.driver.view.Mine.DriverAuthActivity;
import com.ds.wuliu.driver.view.Mine.MineInNew;
import com.ds.wuliu.driver.view.Mine.MyCarAuthActivity;
import com.ds.wuliu.driver.view.Mine.Setting;
import com.ds.wuliu.driver.view.Mine.StationAuthActivity;
import com.ds.wuliu.driver.view.Mine.money.MyMoney;
import com.ds.wuliu.driver.view.Mine.scan.ScanActivity;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MineFragmentStation extends BaseFragment {
    /**
     * Each field is assigned by MineFragmentStation$$ViewInjector from the id in its annotation,
     * and all are null until ButterKnife.inject runs in createView.
     */
    @InjectView(R.id.image_set)
    ImageView setting;
    @InjectView(R.id.rl_avatar)
    RelativeLayout rl_avatar;
    @InjectView(R.id.rl_wallet)
    RelativeLayout wallet;
    @InjectView(R.id.rl_person_auth)
    RelativeLayout person_auth;
    @InjectView(R.id.rl_car_auth)
    RelativeLayout car_auth;
    @InjectView(R.id.rl_bill)
    RelativeLayout bill;
    @InjectView(R.id.rl_service)
    RelativeLayout service;
    @InjectView(R.id.rl_1)
    RelativeLayout rl_1;
    @InjectView(R.id.line_1)
    ImageView line_1;
    @InjectView(R.id.text_name)
    TextView name;
    @InjectView(R.id.my_avatar)
    ImageView avatar;
    @InjectView(R.id.scan)
    ImageView scan;
    @InjectView(R.id.driver_num)
    TextView driver_num;
    @InjectView(R.id.deal_num)
    TextView deal_num;
    @InjectView(R.id.cash)
    TextView cash;
    @InjectView(R.id.image_text)
    ImageView explain;
    /**
     * The request from getMine is only queued here, so the setText calls below read the mUserInfo
     * cached before the reply. Data saved by that request appears on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMine();
        // For Is_type values other than 0 and 1, neither branch runs and the text views keep their
        // earlier contents. Row visibility is left as initViews set it.
        if(MyApplication.mUserInfo.getIs_type() == 0){
            deal_num.setText(MyApplication.mUserInfo.getDriverOrderCount() + "");
            cash.setText(MyApplication.mUserInfo.getRecharge_amount() + "");
            name.setText(MyApplication.mUserInfo.getRname());
        }else if(MyApplication.mUserInfo.getIs_type() == 1){
            driver_num.setText(MyApplication.mUserInfo.getStationDriverCount() + "");
            deal_num.setText(MyApplication.mUserInfo.getStationOrderCount() + "");
            cash.setText(MyApplication.mUserInfo.getRecharge_amount() + "");
            name.setText(MyApplication.mUserInfo.getRname());

        }

        // Draws the avatar cropped to a circle and uses the same bundled image as placeholder
        // while loading and as fallback if loading fails.
        Glide.with(MineFragmentStation.this).load( MyApplication.mUserInfo
                .getAvatarurl()).transform(new GlideCircleTransform(getActivity())).error(R.mipmap.my_avatar).placeholder(R.mipmap.my_avatar)
                .into(avatar);
    }

    /**
     * The injected fields become non-null only after ButterKnife.inject, so any code that touches
     * them must run after this method returns.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_station, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Only Is_type 1 takes the station layout, which hides car_auth and shows rl_1 and line_1.
        // Every other value, including ones onResume ignores, falls to the driver layout.
        if(MyApplication.mUserInfo.getIs_type() == 1){
            car_auth.setVisibility(View.GONE);
            rl_1.setVisibility(View.VISIBLE);
            line_1.setVisibility(View.VISIBLE);
            driver_num.setText(MyApplication.mUserInfo.getStationDriverCount() + "");
            deal_num.setText(MyApplication.mUserInfo.getStationOrderCount() + "");
            cash.setText(MyApplication.mUserInfo.getRecharge_amount() + "");
            name.setText(MyApplication.mUserInfo.getRname());
        }else{
            car_auth.setVisibility(View.VISIBLE);
            rl_1.setVisibility(View.GONE);
            line_1.setVisibility(View.GONE);
            deal_num.setText(MyApplication.mUserInfo.getDriverOrderCount() + "");
            cash.setText(MyApplication.mUserInfo.getRecharge_amount() + "");
            name.setText(MyApplication.mUserInfo.getRname());
        }
        Glide.with(MineFragmentStation.this).load( MyApplication.mUserInfo
                .getAvatarurl()).transform(new GlideCircleTransform(getActivity())).error(R.mipmap.my_avatar).placeholder(R.mipmap.my_avatar)
                .into(avatar);
    }

    /**
     * Each listener captures this fragment and calls getActivity, so a click must arrive while the
     * fragment is attached.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Setting.class));
            }
        });
        rl_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MineInNew.class));
            }
        });
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyMoney.class));
            }
        });
        person_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the verification screen by Is_type, so a value other than 0 or 1 makes
                // this row do nothing.
                if(MyApplication.mUserInfo.getIs_type()==0){
                    startActivity(new Intent(getActivity(), DriverAuthActivity.class));
                }else if(MyApplication.mUserInfo.getIs_type()==1){
                    startActivity(new Intent(getActivity(), StationAuthActivity.class));
                }
            }
        });
        car_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyCarAuthActivity.class));
            }
        });
        bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityBill.class));
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the number from the "phone" preferences file under the "phone" key and
                // falls back to the fixed default string when nothing is stored.
                SharedPreferences sp = getActivity().getSharedPreferences("phone", Context.MODE_PRIVATE);
                String telStr = sp.getString("phone", "000-0000-0000");
                Uri uri = Uri.parse("tel:" + telStr);
                Intent it = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                it.setAction(Intent.ACTION_DIAL);
                it.setData(uri);
                startActivity(it);
            }
        });
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the camera permission is missing, this tap only requests it. The scanner
                // opens only on a later tap, after permission has been granted. The answer to the
                // request goes to the hosting activity's onRequestPermissionsResult with request
                // code 60.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                            60);
                }else{
                    startActivity(new Intent(getActivity(), ScanActivity.class));
                }
            }
        });
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ActivityDeal with the integer extra "LayoutType" set to 2, which that
                // activity reads to pick what it shows.
                startActivity(new Intent(getActivity(), ActivityDeal.class).putExtra("LayoutType", 2));
            }
        });
    }

    /**
     * Posts the user id as a signed form and caches the parsed profile. It does not touch any view
     * itself.
     */
    private void getMine(){
        BaseParam mParam = new BaseParam();
        mParam.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        // The sign is computed from mParam after driver_id has been set, so any new parameter must
        // be set before this line to be covered by the signature.
        mParam.setSign(CommonUtils.getMapParams(mParam));
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",mBaseActivity);
        Finish requestService = retrofit.create(Finish.class);
        Call<BaseResult> call = requestService.getVcodeResult(CommonUtils.getPostMap(mParam));
        // enqueue runs the request off the main thread and delivers the callbacks later, which is
        // why onResume cannot use the result right away.
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result string is JSON that Gson maps onto UseInfoBean before
                        // saveUserInfo stores it in the shared user object. A null wrapper or a
                        // null result string skips the update and keeps the old cached data.
                        if (result != null && result.getResult() != null) {
                            Log.i("czx",result.getResult());
                            Gson gson = new Gson();
                            UseInfoBean resultBean = gson.fromJson(result.getResult(), UseInfoBean.class);
                            MyApplication.mUserInfo.saveUserInfo(resultBean);
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                });
            }

            // Transport failures such as timeouts or no connection end here and show a toast about
            // the unstable network. No retry is made.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtil.showToast(mBaseActivity, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Retrofit interface built by retrofit.create in getMine. Its relative path is resolved
     * against the base URL given to buildRetrofit, and FieldMap sends each map entry as one
     * url-encoded form field.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/my/detail")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> header);
    }

}

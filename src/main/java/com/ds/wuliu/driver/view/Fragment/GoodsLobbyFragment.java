/*
 * Shows the driver's goods lobby: a reminder switch, the driver's saved routes with an edit mode,
 * and entry points to add a route or browse nearby goods. initViews loads the routes and starts a
 * location request, and onResume and a tap on the route header reload the routes. getRoute posts
 * the driver id with a sign to the server and, on code "1", refills the shared line_list and
 * installs a fresh MyLineAdapter built with the current is_edit flag. The location listener fills
 * send_province and send_city, which the nearby screen and the nearby-goods request read, so both
 * see null until a fix arrives.
 */
package com.ds.wuliu.driver.view.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.GoodsLineResult;
import com.ds.wuliu.driver.Result.HomeListBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.GsonTools;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.adapter.MyLineAdapter;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.params.NearByGoodsParam;
import com.ds.wuliu.driver.view.Base.BaseFragment;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.ds.wuliu.driver.view.goodslobby.AddPlaceActivity;
import com.ds.wuliu.driver.view.goodslobby.NearbyGoodsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class GoodsLobbyFragment extends BaseFragment {

    @InjectView(R.id.switch_on_off)
    Switch switch_on_off;
    @InjectView(R.id.image_add)
    ImageView add;
    @InjectView(R.id.notice_on_off)
    TextView notice_tv;
    @InjectView(R.id.edit_line)
    TextView edit;
    @InjectView(R.id.text_line)
    TextView myLine;
    @InjectView(R.id.list_line)
    ListView listLines;
    @InjectView(R.id.rl_fourth)
    RelativeLayout nearby;
    @InjectView(R.id.goods_nearby)
    TextView goods_nearby_tv;

    /**
     * Created lazily by initSwitchDialog on the first switch-off, and reused after that.
     */
    private Dialog switch_dialog;
    private AudioManager audioManager;
    private LoadingDialog loadingDialog;
    private GoodsLineResult goodsLineResult;
    /**
     * The same list is handed to every MyLineAdapter and is cleared and refilled in place, so the
     * code "2" path can notify an existing adapter without replacing it.
     */
    private List<GoodsLineResult.LineBean> line_list = new ArrayList<GoodsLineResult.LineBean>();
    private MyLineAdapter myLineAdapter;
    /**
     * Route count from the last successful response, shown in the header as n out of 10.
     */
    private int my_line_num;
    /**
     * Edit mode flag, 0 for normal and 1 for editing. The edit button toggles it, and getRoute
     * passes it to each new adapter.
     */
    private int is_edit = 0;

    private String send_city; //定位到的城市
    /**
     * Province from the latest location fix; it stays null until onReceiveLocation runs.
     */
    private String send_province;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_lobby_layout, container, false);
        // Fills the annotated fields from the inflated view, so any code that reads them must run
        // after this.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        edit.setText("编辑");
        // The loading dialog and audio manager must exist before getRoute shows the dialog and
        // before the switch listener sets the ringer mode.
        loadingDialog = new LoadingDialog(getContext());
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        getRoute(true);
        getAddress();
    }

    @Override
    public void onResume() {
        super.onResume();
        getRoute(true);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Turning the switch on restores the normal ringer mode at once. Turning it off changes
        // only the text and opens the confirmation dialog, leaving the ringer mode as it is.
        switch_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    switch_on_off.setChecked(true);
                    notice_tv.setText("提醒已开启");
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else {
                    notice_tv.setText("提醒已关闭");
                    if (switch_dialog == null) {
                        initSwitchDialog();
                    }
                    switch_dialog.show();
                }
            }
        });
        nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the last located province and city; either extra is null if no location
                // fix has arrived yet.
                startActivity(new Intent(getContext(), NearbyGoodsActivity.class).putExtra("province", send_province).putExtra("city", send_city));
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddPlaceActivity.class));
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle reloads the routes without the loading dialog. is_edit is set before
                // getRoute because the adapter is built from that field when the response arrives.
                if (is_edit == 0) {
                    edit.setText("取消编辑");
                    listLines.setClickable(false);
                    is_edit = 1;
                    getRoute(false);
                } else if (is_edit == 1) {
                    edit.setText("编辑");
                    is_edit = 0;
                    getRoute(false);
                }
            }
        });

        myLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRoute(true);
            }
        });

    }

    /**
     * Builds the confirmation dialog for turning the switch off. Back and outside taps cannot
     * dismiss it, so one of its two buttons must be chosen.
     */
    private void initSwitchDialog() {
        switch_dialog = new Dialog(getContext(), R.style.MyDialog);
        switch_dialog.setContentView(R.layout.switch_dialog);
        switch_dialog.setCancelable(false);
        switch_dialog.setCanceledOnTouchOutside(false);
        TextView switch_on = (TextView) switch_dialog.findViewById(R.id.go_on);
        TextView switch_off = (TextView) switch_dialog.findViewById(R.id.go_off);
        switch_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch is unchecked at this point, so setChecked(true) fires the change
                // listener with true, which also sets the text and the ringer mode.
                switch_on_off.setChecked(true);
                notice_tv.setText("提醒已开启");
                switch_dialog.dismiss();
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        });

        switch_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch is already off here, so this setChecked triggers no listener call and
                // the ringer mode stays unchanged.
                switch_on_off.setChecked(false);
                notice_tv.setText("提醒已关闭");
                switch_dialog.dismiss();
            }
        });
    }

    /*
* 查询司机线路
* */
    private interface ShowRoute {
        /**
         * Posts the signed parameter map as form fields. The BaseResult carries a code and a
         * result payload that callers parse.
         */
        @FormUrlEncoded
        @POST("driver/order/showRouterInfo")
        Call<BaseResult> routeNum(@FieldMap Map<String, Object> params);
    }

    /**
     * Fetches the driver's routes. showLoading controls only whether the loading dialog is shown.
     * It is dismissed on every response or failure either way.
     */
    public void getRoute(boolean showLoading) {
        // A new Retrofit service is built on every call, tied to mBaseActivity.
        ShowRoute showRoute = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(ShowRoute.class);
        BaseParam mBaseParam = new BaseParam();
        mBaseParam.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        // The sign is computed after driver_id is set, so getMapParams sees the id. It must also
        // come before getPostMap, which builds the map that is sent.
        mBaseParam.setSign(CommonUtils.getMapParams(mBaseParam));
        Call<BaseResult> responseCall = showRoute.routeNum(CommonUtils.getPostMap(mBaseParam));
        if (showLoading)
            loadingDialog.show();
        responseCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Only code "1" updates the list. For example, a driver count of 3 shows
                        // the header as 我的线路(3/10).
                        if (baseResult.getCode().equals("1")) {
                            goodsLineResult = GsonTools.changeGsonToBean(baseResult.getResult(), GoodsLineResult.class);
                            my_line_num = goodsLineResult.getDriverAddressCount();
                            myLine.setText("我的线路(" + my_line_num + "/10)");
                            Log.v("线路数目", my_line_num + "//");
                            // Clearing and adding into the same list keeps line_list shared with
                            // any older adapter. A new adapter is still created so that it picks
                            // up the current is_edit value.
                            line_list.clear();
                            line_list.addAll(goodsLineResult.getDriverAddressinfo());
                            myLineAdapter = new MyLineAdapter(mBaseActivity, line_list, is_edit);
                            listLines.setAdapter(myLineAdapter);
                            myLineAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Code "2" means no routes: the count shows zero and the list is emptied.
                        if (code.equals("2")) {
                            myLine.setText("我的线路(0/10)");
                            line_list.clear();
                            if (myLineAdapter != null) {
                                myLineAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onNetError() {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Created on the first getAddress call and reused by later calls; myListener is the listener
     * registered with it.
     */
    public LocationClient mLocationClient = null;
    public MyLocationListener myListener = new MyLocationListener();
    private LocationClientOption option;

    /*
    定位到所在城市
     */
    public void getAddress(){
        // -----------location config ------------
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(MyApplication.context);
        }
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setOpenGps(true);//开启gps
        // Address output must be enabled for getProvince and getCity to return values in the
        // listener.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        option.disableCache(true);//禁止启用缓存定位
        option.setLocationNotify(true);//可选，设置是否当gps有效时输出GPS结果
        option.setCoorType("bd09ll");//可选，设置返回的定位结果坐标系
        mLocationClient.setLocOption(option);
        // start runs the client and requestLocation asks for a fix; the result arrives later
        // through myListener.
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    //定位
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
             // Both fields are overwritten on every fix, so the nearby screen and the nearby-goods
             // request always read the latest location.
             send_province = location.getProvince(); //获取省份
            send_city = location.getCity();    //获取城市
            Log.v("dizhi", send_city + "//" + send_province);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    private interface NearByGoods{
        @FormUrlEncoded
        @POST("driver/order/nearGoods")
        Call<BaseResult> getGoods(@FieldMap Map<String, Object> params);
    }

    /*
    获取附近货源
     */
    private void getNearbyGoods(int page,boolean q){
        // Sends the page number together with the located province and city, which are null if no
        // fix has come in yet.
        NearByGoods nearByGoods =CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(NearByGoods.class);
        NearByGoodsParam params = new NearByGoodsParam();
        params.setDriver_id(MyApplication.mUserInfo.getUserid()+"");
        params.setSend_city_name(send_city);
        params.setSend_province_name(send_province);
        params.setPage(page);
        // The sign is taken only after every field, including page, has been set.
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = nearByGoods.getGoods(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        HomeListBean homeListBean = new Gson().fromJson(baseResult.getResult(),HomeListBean.class);
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }
}

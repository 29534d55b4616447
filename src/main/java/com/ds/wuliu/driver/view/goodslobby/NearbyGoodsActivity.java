/*
 * Shows a driver a pull-to-refresh list of goods for one city, loaded page by page, under two
 * tabs. The first tab fetches from driver/home/vieList through upload, and the second from
 * driver/order/nearGoods through getNearbyGoods. Both requests share page, isMore and listCall and
 * fill the same adapter, empty view and list, so only the answer to the latest request is applied.
 * The city comes from intent extras, from the city dialog through callBack, or from a Baidu
 * location fix once getAddress runs. Pull-to-refresh, the empty view's button, tab changes and
 * city picks reload page 1, and an idle scroll at the list's end asks for the next page of the tab
 * that addr_type marks.
 */
package com.ds.wuliu.driver.view.goodslobby;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.HomeListBean;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.HomeParams;
import com.ds.wuliu.driver.params.NearByGoodsParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ChooseCityDialogNew;
import com.ds.wuliu.driver.view.Home.HomeListAd;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 大厅附近货源Activity
 */

public class NearbyGoodsActivity extends BaseActivity implements ChooseCityDialogNew.CallBack {

    /**
     * The companion view injector fills these package-private fields by id. Each id must exist in
     * nearby_goods_layout with a matching widget type.
     */
    @InjectView(R.id.image_back)
    ImageView back;
    @InjectView(R.id.select_address_ll)
    LinearLayout select_address_ll;
    @InjectView(R.id.select_address_tv)
    TextView select_address_tv;
    @InjectView(R.id.lv_home)
    ListView lv;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.ani)
    AnimPtrFrameLayout ani;
    @InjectView(R.id.rg)
    RadioGroup rg;
    @InjectView(R.id.rb_1)
    RadioButton rb_1;
    @InjectView(R.id.rb_2)
    RadioButton rb_2;

    /**
     * A single params object is reused by every upload call, which overwrites its city, driver,
     * page and sign before each request.
     */
    private HomeParams param = new HomeParams();
    private HomeListAd ad;
    /**
     * The 1-based number of the page asked for last. Reloads reset it to 1, the scroll listener
     * raises it by one, and loadFailed lowers it again when a later page fails.
     */
    private int page;
    private String send_province;
    private String send_city;
    /**
     * Set by onScroll whenever the last adapter row is on screen.
     */
    private boolean isScrollToBottom;
    /**
     * Set only from a non-empty answer, to true when havemorder is 1. An empty answer leaves the
     * earlier value in place.
     */
    private boolean isMore;
    public LocationClient mLocationClient = null;
    public MyListener myLt = new MyListener();
    private LocationClientOption option;
    /**
     * The request code passed with the location and phone-state permission request in findViews.
     */
    private static final int BAIDU_LOCATION = 100;

    /**
     * 0 means the first tab is active and loads through upload. 1 means the second tab is active
     * and loads through getNearbyGoods. Refresh and paging pick a loader by this value.
     */
    private int addr_type = 0;
    /**
     * The list request whose answer is awaited. A tab, a city, a refresh or a page started after
     * it takes its place, so a late answer to an earlier one is dropped; no next page is asked
     * meanwhile.
     */
    private Call<BaseResult> listCall;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.nearby_goods_layout);


        // If any one of the three permissions is missing, all three are requested together, and
        // the answer comes back tagged with BAIDU_LOCATION.
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mBaseActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, BAIDU_LOCATION);
        }
    }

    @Override
    protected void initViews() {

        // The province and city come from the launching intent. The city label set just below is
        // what both loaders later send as the city.
        send_province = getIntent().getStringExtra("province");
        send_city = getIntent().getStringExtra("city");
        select_address_tv.setText(send_city);

        ad = new HomeListAd(mBaseActivity);
        lv.setAdapter(ad);

        page = 1;

        // The first page is requested right away with refresh on, so any earlier rows are cleared
        // when it answers.
        upload(page, true);

        rb_1.setChecked(true);
        rb_1.setTextColor(Color.parseColor("#62c2f2"));
        // The first tab's label mirrors the current city, and callBack keeps it that way when a
        // new city is picked.
        rb_1.setText(select_address_tv.getText().toString());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void getAddress() {

        // Builds a Baidu location client that uses the high-accuracy mode with GPS on, address and
        // description details, the device direction, bd09ll coordinates and no cache. Fixes are
        // delivered to myLt.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myLt);
        //注册监听函数
        option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setOpenGps(true);
//可选，设置是否使用gps，默认false
//使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setIsNeedAddress(true);

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要地址描述

        option.setNeedDeviceDirect(true);
        //可选，设置是否需要设备方向结果

        option.disableCache(true);

        option.setLocationNotify(true);

        option.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系，

        mLocationClient.setLocOption(option);

        // The client has to be started before requestLocation can produce a fix. The result then
        // arrives in MyListener.onReceiveLocation.
        mLocationClient.start();

        mLocationClient.requestLocation();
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

        select_address_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseCityDialogNew chooseCityDialog = new ChooseCityDialogNew(NearbyGoodsActivity.this, NearbyGoodsActivity.this);
                chooseCityDialog.show();
            }
        });

        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh runs the same onRefreshBegin path as a pull, so the empty view's
                // button reloads page 1 of the active tab.
                ani.autoRefresh();
            }
        });
        ani.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when lv is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 is loaded with refresh on, so the adapter is replaced rather than
                // appended to.
                page = 1;
                if (addr_type == 0) {
                    upload(page, true);
                } else if (addr_type == 1) {
                    getNearbyGoods(page, true);
                }
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // The next page is asked for only when all four conditions hold. For example, with
                // page 2 loaded, isMore true, the last row shown and no request pending, page
                // becomes 3. A pending request blocks the step so that two page requests never
                // overlap.
                if (scrollState == SCROLL_STATE_IDLE && isMore && isScrollToBottom && listCall == null) {
                    page++;
                    if (addr_type == 0) {
                        upload(page, false);
                    } else if (addr_type == 1) {
                        getNearbyGoods(page, false);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, rows 10 to 14 visible out of 15 gives 10 + 5 == 15, so the list
                // counts as scrolled to the bottom.
                isScrollToBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Each tab's list is loaded again from its first page.
                page = 1;
                switch (checkedId) {
                    case R.id.rb_1:
                        rb_1.setTextColor(Color.parseColor("#62c2f2"));
                        rb_2.setTextColor(Color.parseColor("#000000"));
                        // Neither loader reads addr_type, so setting it after the request starts
                        // does not change what is sent. It only routes later refreshes and page
                        // loads.
                        upload(page, true);
                        addr_type = 0;
                        break;
                    case R.id.rb_2:
                        rb_1.setTextColor(Color.parseColor("#000000"));
                        rb_2.setTextColor(Color.parseColor("#62c2f2"));
                        getNearbyGoods(page, true);
                        addr_type = 1;
                        break;
                }
            }
        });
    }

    private interface Finish {
        @FormUrlEncoded
        @POST("driver/home/vieList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);

    }

    private void upload(int pages, final boolean refrash) {
        // A Retrofit instance is built on every call. The path on the Finish interface is resolved
        // against this base URL.
        Finish finish = CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        // The city sent is whatever the address label shows, which callBack and the location
        // listener also update.
        param.setSend_city(select_address_tv.getText().toString());
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setPage(pages + "");
        // The sign is derived from param, so it is set only after the driver, city and page fields
        // are filled in.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        // listCall is stored before enqueue, so the callbacks can tell whether this call is still
        // the latest one.
        listCall = call;
        call.enqueue(new Callback<BaseResult>() {
                         @Override
                         public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                             // An answer to a call that a newer tab, city, refresh or page request
                             // has replaced is ignored entirely, including its spinner and error
                             // handling.
                             if (call != listCall) {
                                 return;
                             }
                             // Clearing listCall lets the scroll listener ask for the next page
                             // again.
                             listCall = null;
                             ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                                 @Override
                                 public void onSuccess(BaseResult result) {
                                     Log.i("NearbyGoods", result.getResult());
                                     HomeListBean resultBean = new Gson().fromJson(result.getResult(), HomeListBean.class);
                                     // Rows are used only when the parsed order list has at least
                                     // one entry. A null bean, a null list or a list of size 0
                                     // falls through to the else branch.
                                     if (resultBean != null && resultBean.getOrderList() != null && resultBean.getOrderList().size() != 0) {
                                         isMore = resultBean.getHavemorder() == 1 ? true : false;
                                         // On refresh the old rows go before the new page's rows
                                         // are added. On a later page they are appended.
                                         if (refrash) {
                                             ad.clear();
                                         }
                                         ad.addAll(resultBean);
                                         emptyView.setVisibility(View.GONE);
                                         lv.setVisibility(View.VISIBLE);
                                     } else {
                                         // An empty later page keeps the rows already shown, and
                                         // page stays raised.
                                         if (refrash){
                                             emptyView.setVisibility(View.VISIBLE);
                                             lv.setVisibility(View.GONE);
                                             emptyView.changeIma(true);
                                         }
                                     }
                                     // Every outcome calls refreshComplete, so the pull-to-refresh
                                     // header is released whether the load succeeded, came back
                                     // empty or failed.
                                     ani.refreshComplete();
                                 }

                                 @Override
                                 public void onNetError() {
                                     loadFailed(refrash);
                                     ani.refreshComplete();
                                 }

                                 @Override
                                 public void onError(String code, String message) {
                                     loadFailed(refrash);
                                     ani.refreshComplete();
                                 }
                             });
                         }

                         @Override
                         public void onFailure(Call<BaseResult> call, Throwable t) {
                             if (call != listCall) {
                                 return;
                             }
                             listCall = null;
                             loadFailed(refrash);
                             ani.refreshComplete();
                             // The toast appears only on transport failures. Answers that the
                             // result handler treats as errors go through onError without a toast.
                             ToastUtil.showToast(mBaseActivity, " 当前网络不稳定，请稍后再试 ");
                         }
                     }

        );
    }

    private interface NearByGoods {
        @FormUrlEncoded
        @POST("driver/order/nearGoods")
        Call<BaseResult> getGoods(@FieldMap Map<String, Object> map);

    }

    /**
     * Mirrors upload but sends to driver/order/nearGoods, with a new params object per call. The
     * city label is trimmed and send_province is sent with it.
     */
    private void getNearbyGoods(int page, final boolean refresh) {
        NearByGoods nearByGoods = CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/", mBaseActivity).create(NearByGoods.class);
        NearByGoodsParam params = new NearByGoodsParam();
        params.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        params.setSend_city_name(select_address_tv.getText().toString().trim());
        params.setSend_province_name(send_province);
        params.setPage(page);
        // As in upload, the sign is computed only after the other fields are set.
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = nearByGoods.getGoods(CommonUtils.getPostMap(params));
        listCall = call;
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // As in upload, an answer to a replaced call is dropped so that it cannot
                // overwrite the newer list.
                if (call != listCall) {
                    return;
                }
                listCall = null;
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        HomeListBean resultBean = new Gson().fromJson(result.getResult(), HomeListBean.class);
                        // Uses the same non-empty test and the same clear-or-append rule as
                        // upload.
                        if (resultBean != null && resultBean.getOrderList() != null && resultBean.getOrderList().size() != 0) {
                            isMore = resultBean.getHavemorder() == 1 ? true : false;
                            if (refresh) {
                                ad.clear();
                            }
                            ad.addAll(resultBean);
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            if (refresh){
                                emptyView.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                                emptyView.changeIma(true);
                            }
                        }
                        ani.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        loadFailed(refresh);
                        ani.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        loadFailed(refresh);
                        ani.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                if (call != listCall) {
                    return;
                }
                listCall = null;
                loadFailed(refresh);
                ani.refreshComplete();
                ToastUtil.showToast(mBaseActivity, " 当前网络不稳定，请稍后再试 ");
            }
        });

    }

    /**
     * A failed first page shows the error view. A failed later page keeps the loaded rows and
     * steps page back, so that page is asked for again.
     */
    private void loadFailed(boolean refresh) {
        // changeIma(false) is used here for failures, while an empty first page uses
        // changeIma(true).
        if (refresh) {
            emptyView.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            emptyView.changeIma(false);
        } else {
            // For example, if page 3 fails, page drops back to 2, so the next idle scroll at the
            // bottom asks for 3 again.
            page--;
        }
    }

    @Override
    public void callBack(String province, String city) {
        // Only the label and send_province change here. send_city keeps its earlier value, and
        // both loaders read the city from the label.
        select_address_tv.setText(city);
        send_province = province;

        page = 1;
        // From the second tab, checking the first loads the city's list (onCheckedChanged).
        if (rb_1.isChecked()) {
            upload(page, true);
        }
        // When the second tab was active, this check fires onCheckedChanged, which reloads through
        // upload and sets addr_type to 0.
        rb_1.setChecked(true);
        rb_1.setText(city);

    }

    /**
     * Receives fixes from the client that getAddress starts.
     */
    class MyListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Overwrites the province and city with the fix and shows the city on the label. No
            // list request is made here, so the new city is used on the next load.
            send_province = bdLocation.getProvince();
            send_city = bdLocation.getCity();
            select_address_tv.setText(send_city);

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }


}

/*
 * Lets a user pick a car for an order and then submit the order. The user type from
 * MyApplication.mUserInfo.getIs_type() picks the path. Type 0 loads its cars with getData into a
 * CarCanuse_Ad adapter and submits through getDriverOrder. Type 1 loads paged cars with getCarList
 * into a StationCarCanuse_ad adapter and submits through getStationOrder. An "OrderOnly" intent
 * extra sends the next button to getOrderOnly instead. Pull-to-refresh, scroll-to-bottom paging
 * and the network callbacks share the page, isMore and isScrollToBottom fields and the one reused
 * dialog dia. Each request reads the order id from the "getOrderId" extra, and the submit requests
 * also read the price from the "Price" extra.
 */
package com.ds.wuliu.driver.view.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.InjectView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.CarListCanuseBean;
import com.ds.wuliu.driver.Result.StationCarListBean;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.OrderDetailParams;
import com.ds.wuliu.driver.params.StationCarListParams;
import com.ds.wuliu.driver.params.StationOrderDetailParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.Suc_dia;
import com.ds.wuliu.driver.view.Home.CarCanuse_Ad;
import com.ds.wuliu.driver.view.Home.StationCarCanuse_ad;
import com.ds.wuliu.driver.view.Mine.ActivityCash;
import com.ds.wuliu.driver.view.Mine.MyCarAuthActivity;
import com.ds.wuliu.driver.view.checkstation.AddDriverActivity;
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

public class SelectCarActivity extends BaseActivity{
    /**
     * These fields are package-private so that the view injector in the same package can assign
     * them directly. They are null until injection runs and again after reset.
     */
    @InjectView(R.id.back)ImageView goback;
    @InjectView(R.id.lv_car)ListView lvCar;
    @InjectView(R.id.ani)AnimPtrFrameLayout ani;
    @InjectView(R.id.emptyView)EmptyView emptyView;
    @InjectView(R.id.button_next)Button next;
    @InjectView(R.id.image_title)ImageView image;
    /**
     * Holds the 1-based page sent by getCarList. Pull-to-refresh resets it to 1, stopping at the
     * bottom with more data raises it by one, and a failed further page lowers it back.
     */
    private int page=1;
    /**
     * Holds the type 0 adapter, rebuilt on each non-empty getData response. It stays null until
     * the first non-empty load, and the next button treats null as missing car info. Its getId
     * gives the chosen car, where 0 means none is chosen.
     */
    CarCanuse_Ad ad;
    /**
     * Holds the type 1 adapter, built on a first load or refresh and appended to for further
     * pages. Its getId and getDriver_id give the chosen car and driver, where 0 means none.
     */
    StationCarCanuse_ad station_ad;
    private Intent intent;
    /**
     * One dialog serves every message. Each use rewrites its text and replaces its image click
     * listener, so the last caller decides what tapping the image does.
     */
    private Suc_dia dia;
    /**
     * Set on every scroll event to whether the last list item is visible.
     */
    private boolean isScrollToBottom;
    /**
     * Taken from getHavemorder()==1 on the last non-empty response. An empty response leaves it
     * unchanged.
     */
    private boolean isMore;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.receive_order_layout_3);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The dialog is created before any request starts, because the request callbacks and the
        // next button use it.
        dia=new Suc_dia(this);
        // Only types 0 and 1 load anything. Any other type leaves the list empty and the next
        // button does nothing.
        if (MyApplication.mUserInfo.getIs_type()==0){
            getData(true);
        }else if (MyApplication.mUserInfo.getIs_type()==1){
            getCarList(page,true);
        }
        // Any non-null "OrderOnly" value counts here. The next button uses the same test to choose
        // getOrderOnly.
        if (getIntent().getStringExtra("OrderOnly")!=null){
            image.setImageResource(R.mipmap.select_car_ic);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without "OrderOnly", the user type decides which checks run and which submit
                // request is sent.
                if (getIntent().getStringExtra("OrderOnly")==null){
                    if (MyApplication.mUserInfo.getIs_type()==0){
                        // A null ad means no non-empty car list has loaded yet. The dialog's image
                        // then leads to MyCarAuthActivity.
                        if (ad==null){
                            ToastUtil.showToast(mBaseActivity,"车辆信息尚未完善");
                            dia.changeText("车辆信息尚未完善",null);
                            dia.show();
                            dia.getIma().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dia.dismiss();
                                    startActivity(new Intent(SelectCarActivity.this, MyCarAuthActivity.class));
                                }
                            });
                        }
                        else {
                            // A zero id means the adapter has no car chosen, so no request is
                            // sent.
                            if (ad.getId()==0){
                                ToastUtil.showToast(mBaseActivity,"您还没有选择车辆");
                            }else {
                                getDriverOrder();
                            }
                        }
                    }else if (MyApplication.mUserInfo.getIs_type()==1){
                        if (station_ad==null){
                            ToastUtil.showToast(mBaseActivity,"请添加司机车辆");
                            dia.changeText("请添加司机车辆",null);
                            dia.show();
                            // The image listener is replaced on each click, so tapping the image
                            // dismisses the dialog and opens AddDriverActivity with AddType 1.
                            dia.getIma().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dia.dismiss();
                                    startActivity(new Intent(SelectCarActivity.this, AddDriverActivity.class).putExtra("AddType",1));
                                }
                            });
                        }else {
                            if (station_ad.getId()==0){
                                ToastUtil.showToast(mBaseActivity,"您还没有选择车辆");
                            }else {
                                // A car can be chosen while its driver id is still 0.
                                // getStationOrder sends that driver id, so in that case the click
                                // only shows a toast.
                                if (station_ad!=null && station_ad.getDriver_id()!=0){
                                    getStationOrder();
                                }else {
                                    ToastUtil.showToast(mBaseActivity,"司机个人信息尚未完善");
                                }

                            }
                        }

                    }

                }else {
                    getOrderOnly();
                }
            }
        });
        // autoRefresh starts the pull header, which goes through onRefreshBegin, so retrying from
        // the empty view takes the same path as a manual pull.
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ani.autoRefresh();
            }
        });
        ani.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is allowed only when lvCar itself is scrolled to the top, whatever
                // view is passed in as content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvCar, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 means a refresh rebuilds the list from its first page
                // instead of appending to it.
                page=1;
                if (MyApplication.mUserInfo.getIs_type()==0){
                    getData(true);
                }else if (MyApplication.mUserInfo.getIs_type()==1){
                    getCarList(page,true);
                }
            }
        });
        lvCar.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More data loads only when scrolling stops, the last response reported more, and
                // the last row is visible. For example, page 1 returns havemorder 1 and the user
                // stops at the bottom: page becomes 2 and getCarList(2,false) appends the new
                // rows. For type 0, getData(true) runs instead and sends no page.
                if (scrollState == SCROLL_STATE_IDLE && isMore && isScrollToBottom) {
                    page++;
                    if (MyApplication.mUserInfo.getIs_type()==0){
                        getData(true);
                    }else if (MyApplication.mUserInfo.getIs_type()==1){
                        getCarList(page,false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, firstVisibleItem 10 with 5 visible rows out of 15 gives 10+5==15,
                // so the flag is true. An empty list gives 0+0==0, which is also true.
                isScrollToBottom = firstVisibleItem
                        + visibleItemCount == totalItemCount;
            }
        });
    }

    /**
     * The page parameter shadows the field, so callers pass the value to send. refrash chooses
     * between replacing the adapter and appending to it. A call with refrash false relies on
     * station_ad having been built by an earlier refresh load.
     */
    private void getCarList(int page, final boolean refrash) {
        StationCar stationCar= CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/",mBaseActivity).create(StationCar.class);
        StationCarListParams param=new StationCarListParams();
        param.setPage(page);
        param.setOrder_id(getIntent().getStringExtra("getOrderId"));
        param.setStation_id(MyApplication.mUserInfo.getUserid());
        // The sign is set after every other field, because getMapParams derives it from the params
        // object as it stands at that moment.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call=stationCar.getCarList(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler decides from the body which of onSuccess, onNetError or onError
                // runs.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getResult() != null) {
                            Log.i("czx", result.getResult());
                        }
                        StationCarListBean resultBean = new Gson().fromJson(result.getResult(), StationCarListBean.class);
                        // A first load or refresh builds a new adapter from this response; a
                        // further page is appended to the current list.
                        if (resultBean != null && resultBean.getCarInfoList() != null && resultBean.getCarInfoList().size() != 0) {
                            isMore=resultBean.getHavemorder()==1;
                            if (refrash) {
                                station_ad = new StationCarCanuse_ad(SelectCarActivity.this, resultBean);
                                lvCar.setAdapter(station_ad);
                            } else {
                                station_ad.addAll(resultBean);
                            }
                            emptyView.setVisibility(View.GONE);
                            lvCar.setVisibility(View.VISIBLE);
                        } else {
                            // Only a first load or refresh shows the empty view. An empty further
                            // page leaves the rows already loaded on screen.
                            if (refrash){
                                emptyView.setVisibility(View.VISIBLE);
                                lvCar.setVisibility(View.GONE);
                                emptyView.changeIma(true);
                            }
                        }
                        // Every path ends with refreshComplete, so the pull header closes on
                        // success, an error or a failure.
                        ani.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        // Only an append has raised the page, so only an append rolls it back. The
                        // same page is then asked for again at the next stop at the bottom.
                        if (!refrash) {
                            SelectCarActivity.this.page--;
                        }
                        ani.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // A further page that failed is asked for again at the next stop at the
                        // bottom.
                        if (!refrash) {
                            SelectCarActivity.this.page--;
                        }
                        ani.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure shows a toast and, like the handler errors, rolls back a
                // failed append.
                ToastUtil.showToast(SelectCarActivity.this, " 当前网络不稳定，请稍后再试 ");
                if (!refrash) {
                    SelectCarActivity.this.page--;
                }
                ani.refreshComplete();
            }
        });
    }

    /**
     * Sends the driver and order ids with no page number. Every non-empty success therefore
     * replaces the adapter with a fresh CarCanuse_Ad. refrash only decides whether an empty result
     * shows the empty view.
     */
    private void getData(final boolean refrash) {
        Finish finish= CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/",mBaseActivity).create(Finish.class);
        OrderDetailParams param=new OrderDetailParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid()+"");
        param.setOrder_id(getIntent().getStringExtra("getOrderId"));
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call=finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(SelectCarActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getResult() != null) {
                            Log.i("czx", result.getResult());
                        }
                        CarListCanuseBean resultBean = new Gson().fromJson(result.getResult(), CarListCanuseBean.class);
                        if (resultBean != null && resultBean.getCarList() != null && resultBean.getCarList().size() != 0) {
                            // isMore is still updated here, so on type 0 a stop at the bottom
                            // raises page and reloads the full list through getData.
                            isMore=resultBean.getHavemorder()==1;
                            ad = new CarCanuse_Ad(SelectCarActivity.this, resultBean);
                            lvCar.setAdapter(ad);
                            emptyView.setVisibility(View.GONE);
                            lvCar.setVisibility(View.VISIBLE);
                        } else {
                            if (refrash){
                                emptyView.setVisibility(View.VISIBLE);
                                lvCar.setVisibility(View.GONE);
                                emptyView.changeIma(true);
                            }
                        }
                        ani.refreshComplete();
                    }

                    // Handler errors only close the refresh header. The list and ad keep their
                    // previous state.
                    @Override
                    public void onNetError() {
                        ani.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        ani.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtil.showToast(SelectCarActivity.this, " 当前网络不稳定，请稍后再试 ");
                ani.refreshComplete();
            }
        });
    }

    /**
     * Posts to the takeOrder endpoint with the car chosen in ad, the type 0 adapter. It uses ad
     * whatever the user type is.
     */
    private void getOrderOnly() {
        Finish3 finish3=CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/",mBaseActivity).create(Finish3.class);
        OrderDetailParams param=new OrderDetailParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid()+"");
        param.setOrder_id(getIntent().getStringExtra("getOrderId"));
        // No request is sent without a chosen car. A null ad and a zero id give the same toast.
        if (ad==null||ad.getId()==0){
            ToastUtil.showToast(this,"您还没选择车辆");
        }else {
            param.setCar_id(ad.getId()+"");
            param.setSign(CommonUtils.getMapParams(param));
            Call<BaseResult> call=finish3.getVcodeResult(CommonUtils.getPostMap(param));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(SelectCarActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result != null && result.getResult() != null) {
                                Log.i("czx", result.getResult());
                            }
                            dia.changeText("接单成功", null);
                            dia.show();
                            // Both dismiss and cancel open MainActivity with the "flag" extra, so
                            // the user lands there whether they tap the image or back out of the
                            // dialog.
                            dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    startActivity(new Intent(SelectCarActivity.this, MainActivity.class).putExtra("flag", "flag"));
                                }
                            });
                            dia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    startActivity(new Intent(SelectCarActivity.this, MainActivity.class).putExtra("flag", "flag"));
                                }
                            });
                            dia.getIma().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dia.dismiss();
                                }
                            });
                        }

                        // Handler errors on this request show nothing, and the activity stays as
                        // it was.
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
                    ToastUtil.showToast(SelectCarActivity.this, " 当前网络不稳定，请稍后再试 ");
                }
            });
        }
    }

    /**
     * Posts a station order using the station id from the user info, and the driver and car chosen
     * in station_ad. The markup is fixed at "0", and both money and total_money come from the
     * "Price" extra. The caller has already checked that station_ad is non-null with non-zero car
     * and driver ids.
     */
    private void getStationOrder() {
        StationFinish station=CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/",mBaseActivity).create(StationFinish.class);
        StationOrderDetailParams params=new StationOrderDetailParams();
        params.setStation_id(MyApplication.mUserInfo.getUserid()+"");
        params.setDriver_id(station_ad.getDriver_id()+"");
        params.setOrder_id(getIntent().getStringExtra("getOrderId"));
        params.setCar_id(station_ad.getId()+"");
        params.setMarkup_ratio("0");
        params.setMoney(getIntent().getStringExtra("Price"));
        params.setTotal_money(getIntent().getStringExtra("Price"));
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call=station.getStationResult(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null && result.getResult() != null) {
                            Log.i("czx", result.getResult());
                        }
                        // The title image is switched to the success icon before the confirmation
                        // dialog opens. Dismissing the dialog opens MainActivity with the "flag"
                        // extra.
                        image.setImageResource(R.mipmap.success_ic);
                            dia.changeText("接单成功", null);
                            dia.show();
                            dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    startActivity(new Intent(SelectCarActivity.this, MainActivity.class).putExtra("flag", "flag"));
                                }
                            });
                            dia.getIma().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dia.dismiss();
                                }
                            });


                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {
                        // Only error code "7" gets a dialog, whose image opens ActivityCash with
                        // type_cash 1 and bidOrder 1. Every other code is dropped without any
                        // message.
                        if (code.equals("7")){
                            dia.changeText("余额不足",null);
                            dia.show();
                            dia.getIma().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dia.dismiss();
                                    startActivity(new Intent(SelectCarActivity.this, ActivityCash.class).putExtra("type_cash",1).putExtra("bidOrder",1));
                                }
                            });
                        }
                    }
                });
            }

            // A transport failure on this request gives no feedback.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Posts the driver's own order with the car chosen in ad. The next-button checks guarantee
     * that ad is non-null with a non-zero id before this runs. The price extra fills both money
     * and totalmoney, and the markup is fixed at "0".
     */
    private void getDriverOrder() {
        Finish2 finish2=CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/",mBaseActivity).create(Finish2.class);
        OrderDetailParams param=new OrderDetailParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid()+"");
        param.setOrder_id(getIntent().getStringExtra("getOrderId"));
        param.setCar_id(ad.getId()+"");
        param.setMarkup_ratio("0");
        param.setMoney(getIntent().getStringExtra("Price"));
        param.setTotalmoney(getIntent().getStringExtra("Price"));
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call=finish2.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(SelectCarActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null && result.getResult() != null) {
                            Log.i("czx", result.getResult());
                        }
                        // As on the station path, success sets the title image and opens a dialog
                        // whose dismissal leads to MainActivity.
                        image.setImageResource(R.mipmap.success_ic);
                        dia.changeText("接单成功", null);
                        dia.show();
                        dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                startActivity(new Intent(SelectCarActivity.this, MainActivity.class).putExtra("flag","flag"));
                            }
                        });
                        dia.getIma().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {
                        // The same "7" handling as getStationOrder applies: the dialog image leads
                        // to ActivityCash, and other codes are ignored.
                        if (code.equals("7")){
                            dia.changeText("余额不足",null);
                            dia.show();
                            dia.getIma().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dia.dismiss();
                                    startActivity(new Intent(SelectCarActivity.this, ActivityCash.class).putExtra("type_cash",1).putExtra("bidOrder",1));
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Unlike the station request, a transport failure here shows the unstable-network
                // toast.
                ToastUtil.showToast(SelectCarActivity.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }


    //可用车辆
    private interface StationCar{
        /**
         * Each interface is created per call by CommonUtils.buildRetrofit. The map from getPostMap
         * is sent as form fields of a POST to a path relative to the base URL.
         */
        @FormUrlEncoded
        @POST("driver/home/getStationCarInfo")
        Call<BaseResult> getCarList(@FieldMap Map<String,Object> maps);
    }

    //司机可用车辆
    private interface Finish {
        /**
         * This endpoint returns the driver's usable cars for the order. Its result is parsed as
         * CarListCanuseBean.
         */
        @FormUrlEncoded
        @POST("driver/home/useCar")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> maps);
    }

    //司机个人接单
    private interface Finish2 {
        /**
         * Shares the method name getVcodeResult with Finish and Finish3. Only the path differs, so
         * which interface is created decides which endpoint is called.
         */
        @FormUrlEncoded
        @POST("driver/home/bidOrder")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> maps);
    }

    //选择车主接单
    private interface Finish3 {
        /**
         * Used only when the "OrderOnly" extra is present. The car_id field comes from ad.
         */
        @FormUrlEncoded
        @POST("common/orderoperate/takeOrder")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> maps);
    }

    //车主接单
    private interface StationFinish {
        /**
         * Receives the signed station order params. Its error code "7" is handled in
         * getStationOrder.
         */
        @FormUrlEncoded
        @POST("driver/home/stationBidOrder")
        Call<BaseResult> getStationResult(@FieldMap Map<String, Object> maps);
    }
}

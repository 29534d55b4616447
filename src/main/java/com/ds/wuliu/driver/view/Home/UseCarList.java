/*
 * Lets the user pick a car for an order whose id arrives in the launching intent's "id" extra. It
 * loads the choices from the server, then either passes the choice on to TalkMoney or takes the
 * order at once. The user's type picks the source: type 0 posts to driver/home/useCar and fills a
 * CarCanuse_Ad in one call, while type 1 posts to driver/home/getStationCarInfo page by page into
 * a StationCarCanuse_ad. Loading starts in initViews and again on each pull-to-refresh, and more
 * pages are requested when the list settles at its last row while the server reports more. Each
 * server answer, whatever its outcome, ends with refreshComplete so the pull header is released.
 */
package com.ds.wuliu.driver.view.Home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Car.MyCar;
import com.ds.wuliu.driver.view.Dialog.Suc_dia;
import com.ds.wuliu.driver.view.order.TalkMoney;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UseCarList extends BaseActivity {
    @InjectView(R.id.back)
    ImageView ivBack;
    @InjectView(R.id.setting)
    TextView setting;
    @InjectView(R.id.lv_car)

    ListView lvCar;
    @InjectView(R.id.getthis)
    TextView getthis;
    @InjectView(R.id.ani)
    AnimPtrFrameLayout ani;
    /**
     * Adapter for type 0 users, replaced on every non-empty getData answer; getOrder and
     * getOrderOnly read the selected car's id from it.
     */
    CarCanuse_Ad ad;
    /**
     * Adapter for type 1 users, created by a refreshing first page and extended by later pages.
     */
    StationCarCanuse_ad station_ad;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    /**
     * Set from the server's havemorder flag, where 1 means more rows follow, and only when an
     * answer has rows; empty or failed answers leave the previous value.
     */
    private boolean isMore;//加载更多依据
    private boolean isScrollToBottom;//加载更多依据
    /**
     * Page of the station list: reset to 1 on refresh, raised before a further page is fetched,
     * and lowered again when that fetch fails, so after a failure it names the last page that
     * loaded.
     */
    private int page = 1;
    /**
     * Built once in findViews and reused for every hand-off to TalkMoney; putExtra on the same
     * keys replaces the values from an earlier tap.
     */
    private Intent intent;

    /**
     * Inflates the layout before the other setup steps touch its views, and creates the dialog and
     * the TalkMoney intent that later steps reuse.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_use_car_list);
        ivBack = (ImageView) findViewById(R.id.back);
        dia = new Suc_dia(this);
        intent = new Intent(UseCarList.this, TalkMoney.class);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UseCarList.this, MyCar.class));
            }
        });
        getthis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // with a "flag" extra the order is taken directly with the selected car
                if (getIntent().getStringExtra("flag") == null) {
                    getOrder();
                } else {
                    getOrderOnly();
                }
            }
        });
        // Retry goes through autoRefresh, so it runs the same onRefreshBegin path as a manual
        // pull.
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ani.autoRefresh();
            }
        });
        ani.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list itself is scrolled to its top, not merely
                // the frame's content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvCar, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts the station list at its first page; user types other than 0
                // and 1 trigger no load here.
                page = 1;
                if (MyApplication.mUserInfo.getIs_type()==0){
                    getData(true);
                }else if (MyApplication.mUserInfo.getIs_type()==1){
                    getCarList(page,true);
                }

            }
        });
        lvCar.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Paging is checked only once scrolling settles, so each settle at the bottom
                // requests at most one further page.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (isMore && isScrollToBottom) {
                        page += 1;
                        if (MyApplication.mUserInfo.getIs_type()==0){
                            // For type 0 the raised page is not sent; getData reloads the whole
                            // list as a refresh.
                            getData(true);
                        }else if (MyApplication.mUserInfo.getIs_type()==1){
                            getCarList(page, false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Marks the bottom when the last visible row is the final one: 3 rows visible from
                // index 7 of 10 gives 7 + 3 == 10, which is true.
                isScrollToBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }
        });
    }

    /**
     * First load for the user's type, with page still at 1, run as a refresh so that an empty
     * answer shows the empty view.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (MyApplication.mUserInfo.getIs_type()==0){
            getData(true);
        }else if (MyApplication.mUserInfo.getIs_type()==1){
            getCarList(page, true);
        }

    }

    /**
     * Fetches one page of station cars for this order. With refrash true it replaces the adapter,
     * and an empty answer shows the empty view; with refrash false it appends, and an empty answer
     * changes nothing on screen. The sign is taken from arg after the page, order and station ids
     * are set.
     */
    private void getCarList(int page, final boolean refrash) {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        StationCar service = retrofit.create(StationCar.class);
        StationCarListParams arg = new StationCarListParams();
        arg.setPage(page);
        arg.setOrder_id(getIntent().getStringExtra("id"));
        arg.setStation_id(MyApplication.mUserInfo.getUserid());
        arg.setSign(CommonUtils.getMapParams(arg));
        Call<BaseResult> call = service.getCarList(CommonUtils.getPostMap(arg));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        // The result text is JSON parsed into StationCarListBean; a null parse, a
                        // null list or a list of size 0 all count as no rows.
                        final StationCarListBean resultBean = new Gson().fromJson(result.getResult(), StationCarListBean.class);
                        // A non-empty first page builds a new adapter holding only its own rows;
                        // a further page is appended to the cars already shown.
                        if (resultBean != null && resultBean.getCarInfoList() != null && resultBean.getCarInfoList().size() != 0) {
                            // Any havemorder value other than 1 stops further paging.
                            isMore = resultBean.getHavemorder() == 1;
                            if (refrash) {
                                station_ad = new StationCarCanuse_ad(UseCarList.this, resultBean);
                                lvCar.setAdapter(station_ad);
                            } else {
                                // isMore starts false and turns true only after a non-empty page
                                // has been shown, and for type 1 the first such page builds
                                // station_ad, so the adapter exists before any append.
                                station_ad.addAll(resultBean);
                            }
                            emptyView.setVisibility(View.GONE);
                            lvCar.setVisibility(View.VISIBLE);
                        } else if (refrash) {
                            emptyView.setVisibility(View.VISIBLE);
                            lvCar.setVisibility(View.GONE);
                            emptyView.changeIma(true);
                        }
                        ani.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // A further page that failed is asked for again at the next stop at the
                        // bottom.
                        if (!refrash) {
                            UseCarList.this.page--;
                        }
                        ani.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        if (!refrash) {
                            UseCarList.this.page--;
                        }
                        ani.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtil.showToast(UseCarList.this, " 当前网络不稳定，请稍后再试 ");
                if (!refrash) {
                    // A transport failure shows a toast and, like the handler's error paths, rolls
                    // back the page raised for a further fetch; UseCarList.this is needed because
                    // the parameter named page hides the field here.
                    UseCarList.this.page--;
                }
                ani.refreshComplete();
            }
        });
    }

    /**
     * Form-encoded POST that sends each entry of the params map as a form field and parses the
     * body into BaseResult.
     */
    private interface StationCar {
        @FormUrlEncoded
        @POST("driver/home/getStationCarInfo")
        Call<BaseResult> getCarList(
                @FieldMap Map<String, Object> params);
    }

    /**
     * Loads the full list of usable cars for this driver and order in one call, with no page
     * field. Each non-empty answer builds a fresh CarCanuse_Ad, which replaces the adapter
     * getOrder reads the selection from.
     */
    private void getData(final boolean refrash) {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        UseCarApi service = retrofit.create(UseCarApi.class);
        OrderDetailParams arg = new OrderDetailParams();
        // Prefixing "" turns the numeric user id into the String the setter takes.
        arg.setDriver_id(""+ MyApplication.mUserInfo.getUserid());
        arg.setOrder_id(getIntent().getStringExtra("id"));
        arg.setSign(CommonUtils.getMapParams(arg));
        Call<BaseResult> call = service.getVcodeResult(CommonUtils.getPostMap(arg));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(UseCarList.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        final CarListCanuseBean resultBean = new Gson().fromJson(result.getResult(), CarListCanuseBean.class);
                        if (resultBean != null && resultBean.getCarList() != null && resultBean.getCarList().size() != 0) {
                            isMore = resultBean.getHavemorder() == 1;
                            ad = new CarCanuse_Ad(UseCarList.this, resultBean);
                            lvCar.setAdapter(ad);
                            emptyView.setVisibility(View.GONE);
                            lvCar.setVisibility(View.VISIBLE);
                        } else if (refrash) {
                            emptyView.setVisibility(View.VISIBLE);
                            lvCar.setVisibility(View.GONE);
                            emptyView.changeIma(true);
                        }
                        ani.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        ani.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        ani.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtil.showToast(UseCarList.this, " 当前网络不稳定，请稍后再试 ");
                ani.refreshComplete();
            }
        });
    }

    private interface UseCarApi {
        @FormUrlEncoded
        @POST("driver/home/useCar")
        Call<BaseResult> getVcodeResult(
                @FieldMap Map<String, Object> params);
    }

    /**
     * Hands the chosen car to TalkMoney without contacting the server; a car id of 0 means no car
     * has been selected yet. Type 1 also passes the chosen station car's driver as IdDriver, which
     * type 0 does not.
     */
    private void getOrder() {
        if (MyApplication.mUserInfo.getIs_type()==0){
            if (ad != null && ad.getId() != 0) {
                intent.putExtra("carid", ad.getId());
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            } else {
                ToastUtil.showToast(UseCarList.this, "您还没选择车辆");
            }
        }else if (MyApplication.mUserInfo.getIs_type()==1){
            if (station_ad != null && station_ad.getId() != 0) {
                intent.putExtra("carid", station_ad.getId());
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("IdDriver", station_ad.getDriver_id());
                startActivity(intent);
            } else {
                ToastUtil.showToast(UseCarList.this, "您还没选择车辆");
            }
        }

    }

    /**
     * Takes the order on the server at once, using the car chosen in the type 0 adapter, then
     * shows a success dialog whose dismissal opens MainActivity with a "flag" extra. Handler
     * errors and network errors do nothing further here; only a transport failure shows a toast.
     */
    private void getOrderOnly() {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        TakeOrderApi service = retrofit.create(TakeOrderApi.class);
        OrderDetailParams arg = new OrderDetailParams();
        arg.setDriver_id(""+ MyApplication.mUserInfo.getUserid());
        arg.setOrder_id(getIntent().getStringExtra("id"));
        if (ad != null && ad.getId() != 0) {
            arg.setCar_id(""+ad.getId());
            arg.setSign(CommonUtils.getMapParams(arg));
            Call<BaseResult> call = service.getVcodeResult(CommonUtils.getPostMap(arg));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(UseCarList.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // Guarded because the take-order answer may carry no result text, and
                            // Log.i throws on a null message.
                            if (result != null && result.getResult() != null) {
                                Log.i("czx", result.getResult());
                            }
                            dia.changeText("接单成功", null);
                            dia.show();
                            // The dismiss listener runs on every dismissal, including the close
                            // image wired below, so each way out of the dialog leads to
                            // MainActivity.
                            dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    startActivity(new Intent(UseCarList.this, MainActivity.class).putExtra("flag", "flag"));
                                }
                            });
                            dia.getIma().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dia.dismiss();
                                }
                            });

                        }

                        @Override
                        public void onError(String code, String message) {
                        }

                        @Override
                        public void onNetError() {
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    ToastUtil.showToast(UseCarList.this, " 当前网络不稳定，请稍后再试 ");
                }
            });

        } else {
            ToastUtil.showToast(UseCarList.this, "您还没选择车辆");
        }

    }

    private interface TakeOrderApi {
        @FormUrlEncoded
        @POST("common/orderoperate/takeOrder")
        Call<BaseResult> getVcodeResult(
                @FieldMap Map<String, Object> params);
    }

    /**
     * Success dialog created in findViews; getOrderOnly sets its text and listeners again on each
     * success, replacing the earlier ones.
     */
    private Suc_dia dia;
}

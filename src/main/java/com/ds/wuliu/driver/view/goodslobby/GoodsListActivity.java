/*
 * Shows the paged list of goods orders for a route, with departure and destination cities taken
 * from the launching intent. Both cities go into every upload request, which posts the current
 * page number. Pull-to-refresh and the empty view's button both reset to page 1 and replace the
 * list. Scrolling to the bottom and stopping loads the next page and appends it, but only while
 * the last reply said more orders exist. Any error or failed request swaps the list for the empty
 * view.
 */
package com.ds.wuliu.driver.view.goodslobby;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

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
import com.ds.wuliu.driver.view.Base.BaseActivity;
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

public class GoodsListActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.lv_home)
    ListView lv;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.ani)
    AnimPtrFrameLayout ani;
    @InjectView(R.id.start_address_tv)
    TextView start_address_tv;
    @InjectView(R.id.end_address_tv)
    TextView end_address_tv;
    /**
     * Reused for every request, so each upload overwrites its fields, including the sign, before
     * the call is built.
     */
    private HomeParams param = new HomeParams();
    private HomeListAd ad;
    /**
     * Page number of the last request: 1 after a refresh, incremented by one for each load-more.
     */
    private int page;
    /**
     * Set from the last non-empty reply; it gates whether reaching the bottom asks for another
     * page.
     */
    private boolean isMore;
    /**
     * Updated on each scroll event; it is true when the last row is visible.
     */
    private boolean isScrollToBottom;
    /**
     * Both cities come from the intent extras start_addr and end_addr; upload sends them and
     * initViews shows them.
     */
    private String start_addr;
    private String end_addr;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.goods_list_layout);
    }

    @Override
    protected void initViews() {
        ad = new HomeListAd(mBaseActivity);
        lv.setAdapter(ad);
        page = 1;
        // Loads page 1 as a refresh, so the adapter is cleared first. upload reads start_addr and
        // end_addr, so they must already hold the intent values.
        upload(page, true);
        start_address_tv.setText(start_addr);
        end_address_tv.setText(end_addr);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GoodsListActivity.this.finish();
            }
        });

        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the pull-to-refresh animation in code, which leads to onRefreshBegin and
                // so to a reload of page 1.
                ani.autoRefresh();
            }
        });

        ani.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull refresh may start only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                upload(page, true);
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Another page is requested only once scrolling stops, more orders exist and the
                // last row is in view, so each stop at the bottom asks for at most one more page.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (isMore) {
                        if (isScrollToBottom) {
                            page++;
                            upload(page, false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible row 10, with 5 rows visible and 15 in total, gives 10 + 5
                // = 15, so the list is at the bottom.
                isScrollToBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        start_addr = getIntent().getStringExtra("start_addr");
        end_addr = getIntent().getStringExtra("end_addr");
    }

    private interface Finish {

        @FormUrlEncoded
        @POST("driver/home/vieList")
        Call<BaseResult> getVcodeResult(
                @FieldMap Map<String, Object> params
        );
    }

    /**
     * refrash true means the reply replaces the list; false means it is appended.
     */
    private void upload(int pages, final boolean refrash) {
        final Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        param.setSend_city(start_addr);
        param.setRecive_city(end_addr);
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setPage(pages + "");
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());

                        HomeListBean resultBean = new Gson().fromJson(result.getResult(), HomeListBean.class);
                        // An empty or missing order list changes the views only on a refresh. On a
                        // load-more the rows already shown stay, and isMore keeps its last value.
                        if (resultBean == null ||
                                resultBean.getOrderList() == null ||
                                resultBean.getOrderList().size() == 0) {
                            if (refrash) {

                                emptyView.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                                emptyView.changeIma(true);
                            }
                        } else {
                            // A havemorder value of 1 in the reply means more pages exist; any
                            // other value stops further load-more requests.
                            isMore = resultBean.getHavemorder() == 1;
                            if (refrash) {
                                ad.clear();
                            }
                            ad.addAll(resultBean);
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        }
                        // Called on every branch of success, error and failure, so the
                        // pull-to-refresh header never stays stuck in its refreshing state.
                        ani.refreshComplete();

                    }

                    @Override
                    public void onNetError() {

                        emptyView.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        // Passes false here, as the error branch and onFailure also do, while an
                        // empty reply on refresh passes true. The same view thus covers both no
                        // data and a failure.
                        emptyView.changeIma(false);
                        ani.refreshComplete();

                    }

                    @Override
                    public void onError(String code, String message) {
                        emptyView.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        emptyView.changeIma(false);
                        ani.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.changeIma(false);
                lv.setVisibility(View.GONE);
                ani.refreshComplete();
                // Only a failure of the call itself shows a toast; handled errors change just the
                // views.
                ToastUtil.showToast(mBaseActivity, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }


}

/*
 * Screen listing the driver's withdrawal history one page at a time. Pull-to-refresh resets to
 * page 1 and replaces the adapter's rows, and stopping a scroll at the end of the list requests
 * the next page when the last response said more exist. Every load goes through getlist, which
 * posts a signed form request and, on success, feeds the parsed HisCashBean to the HisMoneyAd
 * adapter and switches between the list and the empty view.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.HisCashBean;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.HomeParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class HistoryList extends BaseActivity {

    ListView lv;
    ImageView back;
    AnimPtrFrameLayout ptrframlayout;
    EmptyView emptyView;
    /**
     * isMore is set from the last non-empty page's havemorder flag; isScrollToBottom is updated by
     * onScroll and read when scrolling stops; page is the last page requested.
     */
    private boolean isMore;
    private HisMoneyAd ad;
    private int page = 1;
    private boolean isScrollToBottom;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_history_list);

        back = (ImageView) findViewById(R.id.back);
        lv = (ListView) findViewById(R.id.his_list);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        ptrframlayout = (AnimPtrFrameLayout) findViewById(R.id.ani);
        ad = new HisMoneyAd(this);
        lv.setAdapter(ad);
    }

    @Override
    protected void addListeners(){
        super.addListeners();
        //emptyview
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh starts the pull-to-refresh flow, which reaches onRefreshBegin and
                // reloads page 1.
                ptrframlayout.autoRefresh();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下拉刷新
        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //访问接口获取数据
                page = 1;
                getlist(page, true);
            }
        });

        //上拉加载监听
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Both conditions must hold when scrolling comes to rest; page is advanced
                    // before the call so the next page is requested and kept for the one after.
                    if (isMore && isScrollToBottom) {
                        //访问接口获取数据
                        page++;
                        getlist(page, false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is on screen, for example first item 10 plus 5 visible
                // equals 15 with 15 items.
                isScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });

    }

    @Override
    protected void initViews() {
        super.initViews();
        page = 1;
        // The first load passes refresh false; the adapter is still empty, so appending gives the
        // same rows as replacing.
        getlist(page,false);
    }
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/my/widthdrawList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    /**
     * The page argument shadows the field, so the callbacks below test the page this request asked
     * for, not a later value.
     */
    private void getlist(final int page, final boolean refresh) {
        Finish finish = CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        HomeParams param = new HomeParams();
        param.setDriver_id(""+MyApplication.mUserInfo.getUserid());
        param.setPage(""+page);
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(HistoryList.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        HisCashBean resultBean = new Gson().fromJson(result.getResult(), HisCashBean.class);
                        if (resultBean.getWithdrawList().size() != 0) {
                            Log.i("czx",result.getResult());
                            // A non-empty page updates isMore and, on refresh, clears the old rows
                            // before adding the new ones.
                            isMore = resultBean.getHavemorder() == 1;
                            if(refresh){
                                ad.clear();
                                }
                            ad.addAll(resultBean);
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            // An empty first page shows the empty view; an empty later page keeps
                            // the list already loaded.
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                lv.setVisibility(View.VISIBLE);
                            }
                        }

                        // Ends the pull-to-refresh animation in both branches, also after a load
                        // that was not a refresh.
                        ptrframlayout.refreshComplete();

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
                // A failed call only shows a toast and leaves the list as it is.
                ToastUtil.showToast(HistoryList.this, " 当前网络不稳定，请稍后再试 ");
            }

        });
    }
}

/*
 * Shows a paged list of orders fetched from the server, with a notice line above it. All list
 * requests share one HomeParams object: the city dialogs, the route toggle and the car filter
 * dialog write their filters into it and then call autoRefresh. The refresh handler then resets
 * page to 1 and reloads. Scrolling to the bottom while idle appends the next page, and listCall
 * lets only the newest list request change the adapter, the empty view or the page counter.
 * initViews starts the first page load and a single notice request, which runs on its own. The
 * listener and load methods use views and dialogs made in createView, so that method must run
 * first.
 */
package com.ds.wuliu.driver.view.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.HomeListBean;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.params.HomeParams;
import com.ds.wuliu.driver.view.Base.BaseFragment;
import com.ds.wuliu.driver.view.Dialog.ChooseCityDialog;
import com.ds.wuliu.driver.view.Dialog.FindDialog;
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
 * Holds the list and filter state across refreshes; every network callback writes to these views
 * on return.
 */
public class HomeFragment extends BaseFragment {

    private ListView lv;
    private HomeListAd ad;
    private AnimPtrFrameLayout ani;
    private EmptyView emptyView;
    private TextView find, road;
    private TextView lb;
    private LinearLayout labaline;

    /**
     * The 1-based page last asked for: set to 1 by a refresh, raised by one for each next page,
     * and lowered again by loadFailed when a later page fails.
     */
    private int page;

    /**
     * Set only from a non-empty answer, so an empty or failed answer keeps the previous value.
     */
    private boolean isMore;
    /**
     * Updated on every scroll; an empty list also counts as at the bottom, since 0 + 0 == 0.
     */
    private boolean isScrollToBottom;
    private RelativeLayout linePlace;
    private TextView start, end;
    FindDialog findDialog;
    ChooseCityDialog chooseDialog;
    ChooseCityDialog chooseDialog2;
    /**
     * The same object is sent with every list request, so a filter stays in force for later
     * refreshes and pages until something overwrites it; upload sets the driver id, page and sign
     * on it each time.
     */
    private HomeParams param = new HomeParams();
    /**
     * The list request whose answer is awaited. A refresh or a page started after it takes its
     * place, so a late answer to an earlier one is dropped; no next page is asked meanwhile.
     */
    private Call<BaseResult> listCall;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        lv = (ListView) view.findViewById(R.id.lv_home);
        ani = (AnimPtrFrameLayout) view.findViewById(R.id.ani);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        find = (TextView) view.findViewById(R.id.find);
        road = (TextView) view.findViewById(R.id.road);
        lb = (TextView) view.findViewById(R.id.laba);
        labaline = (LinearLayout) view.findViewById(R.id.labaline);
        start = (TextView) view.findViewById(R.id.start);
        end = (TextView) view.findViewById(R.id.end);
        linePlace = (RelativeLayout) view.findViewById(R.id.line_place);
        findDialog = new FindDialog(getActivity());
        // The chosen start city is shown and stored as the send city; autoRefresh then runs
        // onRefreshBegin, which reloads from page 1 with the new filter.
        chooseDialog = new ChooseCityDialog(getActivity(), new ChooseCityDialog.CallBack() {
            @Override
            public void callBack(int province_id, int city_id, int area_id, String name) {
                start.setText(name);
                param.setSend_city(name);
                ani.autoRefresh();
            }
        });
        // Same as the start dialog, but sets the destination label and the receive city.
        chooseDialog2 = new ChooseCityDialog(getActivity(), new ChooseCityDialog.CallBack() {
            @Override
            public void callBack(int province_id, int city_id, int area_id, String name) {
                end.setText(name);
                param.setRecive_city(name);
                ani.autoRefresh();
            }
        });
        ad = new HomeListAd(getActivity());
        lv.setAdapter(ad);
        return view;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ani.autoRefresh();
            }
        });

        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findDialog.show();
            }
        });
        road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the route panel does not reload anything. Closing it clears both cities,
                // resets both labels and reloads the list without a route filter.
                if (linePlace.getVisibility() == View.GONE) {
                    linePlace.setVisibility(View.VISIBLE);
                } else {
                    linePlace.setVisibility(View.GONE);
                    param.setSend_city(null);
                    param.setRecive_city(null);
                    start.setText("未指定");
                    end.setText("未指定");
                    ani.autoRefresh();
                }
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialogs receive the current labels of both ends, whichever end is being
                // chosen.
                chooseDialog.setCity(start.getText().toString(), end.getText().toString());
                chooseDialog.show();
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog2.setCity(start.getText().toString(), end.getText().toString());
                chooseDialog2.show();
            }
        });
        ani.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull refresh may start only when the list can no longer scroll up, i.e. when
                // it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // page is reset before upload so the request asks for page 1, and refrash is true
                // so a successful answer replaces the rows instead of appending.
                page = 1;
                upload(page, true);

            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The next page is requested only once scrolling stops at the bottom while the
                    // server reports more orders and no list request is under way.
                    if (isMore && isScrollToBottom && listCall == null) {
                        page++;
                        upload(page, false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible item 10, 5 visible and 15 in total gives 10 + 5 == 15, so
                // the list is at the bottom.
                isScrollToBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The first load is started directly, without the pull header animation, and the notice
        // request is sent beside it.
        page = 1;
        upload(page, true);
        upload();

        // The car filter dialog's callback stores all four car filters, then reloads from page 1
        // through autoRefresh.
        findDialog.setIsok(new FindDialog.Isok() {
            @Override
            public void isok(String select, String length, String volume, String carry) {
                param.setCar_carry(carry);
                param.setCar_length(length);
                param.setCar_volume(volume);
                param.setCar_type(select);
                ani.autoRefresh();
            }
        });
    }


    //获取数据
    private void upload(int pages, final boolean refrash) {
        // A new API instance is built on every call.
        VieListApi vieListApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity)
                .create(VieListApi.class);
        // The sign is computed last, after the driver id and page are set, so it covers the
        // current field values; since the page changes between calls, it has to be recomputed each
        // time.
        param.setDriver_id("" + MyApplication.mUserInfo.getUserid());// 用户id
        param.setPage("" + pages);
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = vieListApi.getVcodeResult(CommonUtils.getPostMap(param));
        // The call is recorded as the newest before it is enqueued, so both callbacks can compare
        // against it.
        listCall = call;
        call.enqueue(new Callback<BaseResult>() {//使用异步方式请求数据
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Example: page 3 is loading when a refresh starts; the refresh replaces listCall,
                // so when page 3's answer arrives it is dropped and does not append to the
                // refreshed list or change page.
                if (call != listCall) {
                    return;
                }
                // Clearing the field lets the scroll listener request the next page again.
                listCall = null;
                ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        HomeListBean resultBean = new Gson().fromJson(result.getResult(), HomeListBean.class);
                        // An empty answer to a refresh shows the empty view (changeIma(true)). An
                        // empty later page leaves the rows, isMore and page as they are.
                        if (resultBean == null || resultBean.getOrderList() == null || resultBean.getOrderList().size() == 0) {
                            //显示暂无数据
                            if (refrash) {
                                emptyView.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                                emptyView.changeIma(true);
                            }
                        } else {
                            //更新数据
                            isMore = (resultBean.getHavemorder() == 1);
                            if (refrash) {
                                // Rows are cleared only on a refresh, so later pages are appended
                                // after the loaded ones.
                                ad.clear();
                            }
                            ad.addAll(resultBean);
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        }
                        // refreshComplete is called on every outcome so the pull header always
                        // closes, including when a next-page load fails.
                        ani.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        //显示网络错误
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
                // A transport failure is handled like a server error, and a toast is shown in
                // addition.
                loadFailed(refrash);
                ani.refreshComplete();
                ToastUtil.showToast(getActivity(), " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * A failed first page shows the error view. A failed later page keeps the loaded rows and
     * steps page back, so that page is asked for again.
     */
    private void loadFailed(boolean refrash) {
        if (refrash) {
            emptyView.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
            emptyView.changeIma(false);
        } else {
            page--;
        }
    }

    //获取订单通知
    private void upload() {
        // The notice request uses its own BaseParam, so the list filters and page are not sent
        // with it.
        OrderNoticeApi orderNoticeApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity)
                .create(OrderNoticeApi.class);
        BaseParam param = new BaseParam();
        param.setDriver_id("" + MyApplication.mUserInfo.getUserid());// 用户id
        // Here too the sign is computed after the driver id is set.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = orderNoticeApi.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {//使用异步方式请求数据
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        // The notice line is only ever made visible here, never hidden, and only
                        // when the content passes MyUtils.notNull.
                        if (result != null) {
                            ResultBean resultBean = new Gson().fromJson(result.getResult(), ResultBean.class);
                            if (resultBean != null && resultBean.getNoticeInfo() != null &&
                                    MyUtils.notNull(resultBean.getNoticeInfo().getContent())) {
                                lb.setText(resultBean.getNoticeInfo().getContent());
                                Log.v("新订单", resultBean.getNoticeInfo().getContent());
                                labaline.setVisibility(View.VISIBLE);
                            }

                        }

                    }

                    // A failed notice changes neither the notice line nor the order list.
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
                // On a transport failure the same toast is shown as for the list request.
                ani.refreshComplete();
                ToastUtil.showToast(getActivity(), " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * A form-encoded POST to driver/home/vieList, resolved against the base URL given to
     * buildRetrofit; the field map comes from CommonUtils.getPostMap.
     */
    private interface VieListApi {
        @FormUrlEncoded
        @POST("driver/home/vieList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * A form-encoded POST to driver/home/orderNotice, with the same field map handling as the list
     * request.
     */
    private interface OrderNoticeApi {
        @FormUrlEncoded
        @POST("driver/home/orderNotice")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * The Gson target for the notice answer's result string; only noticeInfo is read.
     */
    class ResultBean {

        private NoticeInfoBean noticeInfo;

        public NoticeInfoBean getNoticeInfo() {
            return noticeInfo;
        }

        public void setNoticeInfo(NoticeInfoBean noticeInfo) {
            this.noticeInfo = noticeInfo;
        }

        /**
         * Gson fills these fields by their exact names; only content is used by this fragment.
         */
        public class NoticeInfoBean {

            private long add_time;
            private String content;
            private int notice_id;
            private int order_id;

            public long getAdd_time() {
                return add_time;
            }

            public void setAdd_time(long add_time) {
                this.add_time = add_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getNotice_id() {
                return notice_id;
            }

            public void setNotice_id(int notice_id) {
                this.notice_id = notice_id;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }
        }
    }

}

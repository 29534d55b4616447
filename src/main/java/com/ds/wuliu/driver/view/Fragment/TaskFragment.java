/*
 * Shows a task list with four filter tabs, a pull-to-refresh list that pages as the user scrolls,
 * and a banner with the count of appointed orders. A tab click, a pull-to-refresh or a return to
 * the fragment reloads page 1 of the list and fetches the count again; stopping at the bottom of
 * the list appends the next page. MyApplication.mUserInfo.getIs_type() decides which list is
 * loaded: 0 calls upload with type, 1 calls StaionOrderList with station_type, and any other value
 * loads no list. Both list loaders share page, isMore, listCall, the adapter ad and the empty
 * view. upload2 fills the note banner on its own and never touches listCall.
 */
package com.ds.wuliu.driver.view.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.TaskListBean;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.MoneyListParams;
import com.ds.wuliu.driver.params.StationOrderListParams;
import com.ds.wuliu.driver.view.Base.BaseFragment;
import com.ds.wuliu.driver.view.Dialog.GetWant;
import com.ds.wuliu.driver.view.Task.TaskListAd;
import com.ds.wuliu.driver.view.order.MyOrderList;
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

public class TaskFragment extends BaseFragment {

    /**
     * Tab buttons r1 to r4 pair by number with labels tv1 to tv4 and underline views v1 to v4.
     * changeBtn greys every label and hides every underline, then highlights only the chosen pair.
     */
    private RelativeLayout r1, r2, r3, r4;
    private View v1, v2, v3, v4;
    private TextView tv1, tv2, tv3, tv4;
    private AnimPtrFrameLayout ani;
    private ListView lv;
    private EmptyView emptyView;
    private TaskListAd ad;
    /**
     * type is the filter sent to the driver list and station_type the one sent to the station
     * list. changeBtn maps tabs 1 to 4 to type 1, 2, 5, 6 and to station_type 1 to 4. The GetWant
     * dialog can overwrite type without changing station_type.
     */
    int type = 1;
    int station_type = 1;
    /**
     * Page numbers start at 1. Every tab click and pull-to-refresh resets this to 1, scrolling
     * to the bottom advances it, and a later page that fails steps it back.
     */
    private int page;
    /**
     * Set from the server's havemorder flag, where 1 means more, only when a page returns rows. An
     * empty or failed page leaves the previous value.
     */
    private boolean isMore;
    /**
     * Recomputed on every scroll callback. It is also true for an empty list, since 0 + 0 == 0.
     */
    private boolean isScrollToBottom;
    private TextView note;
    /**
     * The dialog's four buttons replay clicks on the tabs, and its chooce callback changes type
     * and the label of tab 2.
     */
    private GetWant wantdialog;
    /**
     * The list request whose answer is awaited. A tab, a refresh or a page started after it takes
     * its place, so a late answer to an earlier one is dropped; no next page is asked meanwhile.
     */
    private Call<BaseResult> listCall;

    @Override
    public void onResume() {
        super.onResume();
        ani.autoRefresh();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // addListeners dereferences these views and wantdialog, so everything bound here must
        // exist before it runs.
        View view = inflater.inflate(R.layout.frag_task, container, false);
        r1 = (RelativeLayout) view.findViewById(R.id.btn1);
        r2 = (RelativeLayout) view.findViewById(R.id.btn2);
        r3 = (RelativeLayout) view.findViewById(R.id.btn3);
        r4 = (RelativeLayout) view.findViewById(R.id.btn4);
        v1 =  view.findViewById(R.id.view1);
        v2 =  view.findViewById(R.id.view2);
        v3 =  view.findViewById(R.id.view3);
        v4 =  view.findViewById(R.id.view4);
        tv1 = (TextView) view.findViewById(R.id.textView1);
        tv2 = (TextView) view.findViewById(R.id.textView2);
        tv3 = (TextView) view.findViewById(R.id.textView3);
        tv4 = (TextView) view.findViewById(R.id.textView4);
        ani = (AnimPtrFrameLayout) view.findViewById(R.id.ani);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        lv = (ListView) view.findViewById(R.id.lv_task);
        note = (TextView) view.findViewById(R.id.note);
        ad= new TaskListAd(getActivity());
        lv.setAdapter(ad);
        wantdialog=new GetWant(getActivity(), new GetWant.Choose() {
            @Override
            public void chooce(int position) {
                // The chosen position becomes the driver filter directly. Only 2, 3 and 4 relabel
                // tv2; any other value keeps its text. The refresh below does not call changeBtn,
                // so this type holds until a tab click resets it, and the station list keeps its
                // own station_type.
                type=position;
                switch (type){
                    case 2:
                        tv2.setText("中标");
                        break;
                    case 3:
                        tv2.setText("未开始");
                        break;
                    case 4:
                        tv2.setText("运输中");
                        break;
                }
                ani.autoRefresh();
            }
        });
        wantdialog.setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Each dialog button goes through the matching tab's click, so it gets the same selection,
        // page reset and reload as a direct tap.
        wantdialog.getBtn1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                r1.performClick();
                wantdialog.dismiss();
            }
        });
        wantdialog.getBtn2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                wantdialog.dismiss();
                r2.performClick();
            }
        });
        wantdialog.getBtn3().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                r3.performClick();
                wantdialog.dismiss();
            }
        });
        wantdialog.getBtn4().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                r4.performClick();
                wantdialog.dismiss();
            }
        });
        // The retry button on the empty view starts the same refresh as a pull-down.
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ani.autoRefresh();
            }
        });
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // changeBtn must run first because it sets type and station_type, which the load
                // below reads. page goes back to 1 and refrash is true, so the result replaces the
                // list rather than appending to it.
                changeBtn(1);
                page = 1;
                // An Is_type of 0 loads the driver list and 1 loads the station list. Any other
                // value skips the list but still refreshes the banner.
                if (MyApplication.mUserInfo.getIs_type() == 0) {
                    upload(page, true,type);
                }else if (MyApplication.mUserInfo.getIs_type()==1){
                    StaionOrderList(page,true,station_type);
                }
                upload2();
            }
        });
        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeBtn(2);
                page = 1;
                if (MyApplication.mUserInfo.getIs_type() == 0) {
                    upload(page, true,type);
                }else if (MyApplication.mUserInfo.getIs_type()==1){
                    StaionOrderList(page,true,station_type);
                }
                upload2();
            }
        });
        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeBtn(3);
                page = 1;
                if (MyApplication.mUserInfo.getIs_type() == 0) {
                    upload(page, true,type);
                }else if (MyApplication.mUserInfo.getIs_type()==1){
                    StaionOrderList(page,true,station_type);
                }
                upload2();
            }
        });
        r4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeBtn(4);
                page = 1;
                if (MyApplication.mUserInfo.getIs_type() == 0) {
                    upload(page, true,type);
                }else if (MyApplication.mUserInfo.getIs_type()==1){
                    StaionOrderList(page,true,station_type);
                }
                upload2();
            }
        });
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),MyOrderList.class));
            }
        });
        // Pull-down is allowed only when lv is at its top. The check uses lv instead of the
        // content view passed in.
        ani.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Unlike a tab click, a refresh keeps the current type and station_type, including
                // a type picked in the dialog.
                page = 1;

                if (MyApplication.mUserInfo.getIs_type() == 0) {
                    upload(page, true,type);
                }else if (MyApplication.mUserInfo.getIs_type()==1){
                    StaionOrderList(page,true,station_type);
                }
                upload2();
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The next page loads only once scrolling stops at the bottom, the server has
                // reported more and no list request is under way. refrash is false, so results are
                // appended.
                if (scrollState == SCROLL_STATE_IDLE && isMore && isScrollToBottom && listCall == null) {
                    // Example: page 2 loads with havemorder 1, and scrolling stops at the bottom,
                    // so page 3 is requested. If page 3 fails, loadFailed brings page back to 2,
                    // and the next stop at the bottom asks for page 3 again.
                    page++;

                    if (MyApplication.mUserInfo.getIs_type() == 0) {
                        upload(page, false,type);
                    }else if (MyApplication.mUserInfo.getIs_type()==1){
                        StaionOrderList(page,false,station_type);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows and 5 visible starting at row 15, 15 + 5 == 20 marks the
                // bottom.
                isScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
        // This must follow the setup of r1's listener. It selects the first tab and performs the
        // initial load through the normal tab path.
        r1.performClick();
    }
    /**
     * Builds the station list request from the user id, the filter and the page. The sign comes
     * from CommonUtils.getMapParams over the fields already set, so every field must be set before
     * it. The params are then posted as a form map.
     */
    private void StaionOrderList(final int pages, final boolean refrash, int type) {

        StationOrder vcodeApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", getContext()).create(StationOrder.class);
        StationOrderListParams param = new StationOrderListParams();
        param.setStation_id(MyApplication.mUserInfo.getUserid());
        param.setType(type);
        param.setPage(pages);
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = vcodeApi.getStationOder(CommonUtils.getPostMap(param));
        // The call is recorded before enqueue so both callbacks can tell whether a newer list
        // request has replaced it.
        listCall = call;

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // An answer to a superseded call returns here and leaves listCall, which now
                // belongs to the newer request, untouched.
                if (call != listCall)
                    return;
                // Cleared before the body is handled, so the scroll listener can ask for another
                // page once this answer is in.
                listCall = null;
                // ResultHandler routes the body to exactly one of onSuccess, onNetError or onError
                // below.
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx",result.getResult());
                        // The result field carries a JSON string that is parsed into TaskListBean.
                        final TaskListBean resultBean = new Gson().fromJson(result.getResult(), TaskListBean.class);
                        // There are three outcomes. If rows arrived, they replace or are appended
                        // according to refrash. If page 1 came back empty, the empty-result image
                        // takes the list's place. If a later page came back empty, the rows stay
                        // and isMore keeps its old value.
                        if (resultBean != null && resultBean.getOrderList()!= null && resultBean.getOrderList().size() != 0) {
                            isMore = resultBean.getHavemorder()==1;
                            if (refrash)
                                ad.clear();
                            ad.addAll(resultBean);
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        } else if (pages == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                            emptyView.changeIma(true);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        }
                        // This is called in every branch so the pull-down header always stops its
                        // animation.
                        ani.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        // Network and server errors show the error view, with changeIma(false)
                        // instead of the empty-result image, on a refresh.
                        loadFailed(refrash);
                        ani.refreshComplete();
                        emptyView.changeIma(false);
                    }

                    @Override
                    public void onError(String code, String message) {
                        loadFailed(refrash);
                        ani.refreshComplete();
                        emptyView.changeIma(false);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failures get the same guard as responses, so a stale failure cannot
                // disturb a newer request.
                if (call != listCall)
                    return;
                listCall = null;
                loadFailed(refrash);
                ani.refreshComplete();
                // Only a transport failure shows a toast; server-side errors go through onNetError
                // or onError without one.
                ToastUtil.showToast(getActivity(), " 当前网络不稳定，请稍后再试 ");
                emptyView.changeIma(false);
            }
        });

    }

    /**
     * Does the same as StaionOrderList, with the same guard and result handling, but posts to the
     * driver list. driver_id, type and page are sent as strings.
     */
    private void upload(final int pages, final boolean refrash, int type) {

        Finish vcodeApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        MoneyListParams param = new MoneyListParams();
        // Concatenating with the empty string turns each number into its decimal text, e.g. page 3
        // becomes "3".
        param.setDriver_id("" + MyApplication.mUserInfo.getUserid());
        param.setType(""+type);
        param.setPage(""+pages);
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = vcodeApi.getVcodeResult(CommonUtils.getPostMap(param));
        listCall = call;

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                if (call != listCall)
                    return;
                listCall = null;
                ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx",result.getResult());
                        final TaskListBean resultBean = new Gson().fromJson(result.getResult(), TaskListBean.class);
                        if (resultBean != null && resultBean.getOrderList()!= null && resultBean.getOrderList().size() != 0) {
                            isMore = resultBean.getHavemorder()==1;
                            if (refrash)
                                ad.clear();
                            ad.addAll(resultBean);
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        } else if (pages == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                            emptyView.changeIma(true);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        }
                        ani.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        loadFailed(refrash);
                        ani.refreshComplete();
                        emptyView.changeIma(false);
                    }

                    @Override
                    public void onError(String code, String message) {
                        loadFailed(refrash);
                        ani.refreshComplete();
                        emptyView.changeIma(false);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                if (call != listCall)
                    return;
                listCall = null;
                loadFailed(refrash);
                ani.refreshComplete();
                ToastUtil.showToast(getActivity(), " 当前网络不稳定，请稍后再试 ");
                emptyView.changeIma(false);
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
        } else {
            page--;
        }
    }
    /**
     * Fetches the appointed-order count for the banner. It has no listCall guard and touches no
     * list state, and every error path leaves the banner as it was.
     */
    private void upload2() {

        Finish2 vcodeApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish2.class);
        MoneyListParams param = new MoneyListParams();
        param.setDriver_id("" + MyApplication.mUserInfo.getUserid());
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = vcodeApi.getVcodeResult(CommonUtils.getPostMap(param));

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx1",result.getResult());
                        // The result string is parsed into the inner MyOrderBean; only
                        // appointedCount is read from it.
                        final MyOrderBean resultBean = new Gson().fromJson(result.getResult(), MyOrderBean.class);
                        // Any non-zero count shows the banner with the number in its text, and
                        // tapping the banner opens MyOrderList. A count of zero, or nothing
                        // parsed, hides the banner.
                        if (resultBean != null && resultBean.getAppointedCount() != 0) {
                            note.setText("您有"+resultBean.getAppointedCount()+"条指定派单等待处理，点击查看");
                            note.setVisibility(View.VISIBLE);
                        }else {
                            note.setVisibility(View.GONE);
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

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });

    }
    /**
     * Resets all four tabs, then highlights tab i and sets both filters. For example, i = 3 gives
     * type 5 and station_type 3. A value outside 1 to 4 leaves every tab grey and both filters
     * unchanged.
     */
    private void changeBtn(int i) {
        tv1.setTextColor(getActivity().getResources().getColor(R.color.text_color_grey2));
        tv2.setTextColor(getActivity().getResources().getColor(R.color.text_color_grey2));
        tv3.setTextColor(getActivity().getResources().getColor(R.color.text_color_grey2));
        tv4.setTextColor(getActivity().getResources().getColor(R.color.text_color_grey2));
        v1.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);
        v4.setVisibility(View.GONE);
        switch (i) {
            case 1:
                type=1;
                station_type=1;
                tv1.setTextColor(getActivity().getResources().getColor(R.color.black));
                v1.setVisibility(View.VISIBLE);
                break;
            case 2:
                type=2;
                station_type=2;
                tv2.setTextColor(getActivity().getResources().getColor(R.color.black));
                v2.setVisibility(View.VISIBLE);
                break;
            case 3:
                type=5;
                station_type=3;
                tv3.setTextColor(getActivity().getResources().getColor(R.color.black));
                v3.setVisibility(View.VISIBLE);
                break;
            case 4:
                type=6;
                station_type=4;
                tv4.setTextColor(getActivity().getResources().getColor(R.color.black));
                v4.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Retrofit service for the station list. The path is resolved against the base URL given to
     * buildRetrofit, and the map is sent as url-encoded form fields.
     */
    private interface StationOrder {
        @FormUrlEncoded
        @POST("driver/order/stationOrderList")
        Call<BaseResult> getStationOder(@FieldMap() Map<String, Object> params);
    }

    /**
     * Retrofit service for the driver order list, used by upload with the same form-map
     * convention.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/order/orderList")
        Call<BaseResult> getVcodeResult(@FieldMap() Map<String, Object> params);
    }

    /**
     * Retrofit service for the appointed-order count, used by upload2.
     */
    private interface Finish2 {
        @FormUrlEncoded
        @POST("driver/order/appointedCount")
        Call<BaseResult> getVcodeResult(@FieldMap() Map<String, Object> params);
    }
    /**
     * Gson target for the count response. appointedCount stays 0 when the JSON has no such field,
     * and a 0 hides the banner.
     */
    class MyOrderBean{
        private int appointedCount;

        public int getAppointedCount() {
            return appointedCount;
        }

        public void setAppointedCount(int appointedCount) {
            this.appointedCount = appointedCount;
        }
    }
}

/*
 * Shows a paged list of messages with pull-to-refresh and load-more on scroll, choosing the server
 * endpoint from the logged-in user's is_type: 0 loads the message list through upload, 1 loads the
 * station announcement list through getMessage, and any other value sends no request. Both loaders
 * build a signed form POST, parse the JSON result into a MessageBean and either replace the
 * adapter contents or append to them. The fields page, isMore and isScrollToBottom are shared
 * between the scroll listener and the response handlers. createView must bind the views before
 * addListeners uses them.
 */
package com.ds.wuliu.driver.view.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.MessageBean;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.ChangePassParams;
import com.ds.wuliu.driver.params.StationMessageParams;
import com.ds.wuliu.driver.view.Base.BaseFragment;
import com.ds.wuliu.driver.view.Message.MessageListAd;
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

public class MessageFragment extends BaseFragment {
    /**
     * One-based page number sent with each request; every refresh path resets it to 1, and each
     * load-more increments it before the request is sent.
     */
    private int page = 1;
    /**
     * Set only when a response holds a non-empty list, to true when havemorder equals 1; the
     * scroll listener requests the next page only while it is true.
     */
    private boolean isMore; //是否还有更多
    /**
     * Recomputed on every onScroll callback and read when scrolling stops.
     */
    private boolean isScrollToBottom;//是否滚动至底部
    EmptyView emptyView;
    ListView lv;
    private FrameLayout fr;
    /**
     * Created in addListeners; the success handlers clear it on refresh and append to it on every
     * non-empty page.
     */
    private MessageListAd ad;
    AnimPtrFrameLayout ptrframlayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_message, container, false);
        lv = view.findViewById(R.id.lv_message);
        emptyView = view.findViewById(R.id.emptyView);
        ptrframlayout = view.findViewById(R.id.ani);
        fr = view.findViewById(R.id.fr);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //刷新表格
            page = 1;
            if(MyApplication.mUserInfo.getIs_type()==0){
                upload(page,true);
            }else if(MyApplication.mUserInfo.getIs_type()==1){
                getMessage(page,true);
            }

        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the empty view goes through the pull-to-refresh header, so
                // the load starts in onRefreshBegin like a manual pull.
                ptrframlayout.autoRefresh();
            }
        });
        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list view instead of the content view passed in, so a pull refreshes
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passing true makes the success handler clear the adapter before adding page 1.
                page = 1;
                if(MyApplication.mUserInfo.getIs_type()==0){
                    upload(page,true);
                }else if(MyApplication.mUserInfo.getIs_type()==1){
                    getMessage(page,true);
                }
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped, the last row is visible and the
                // server reported more pages; for example, after page 1 with havemorder 1,
                // reaching the bottom requests page 2 with refrash false, so rows are appended.
                if (scrollState == SCROLL_STATE_IDLE && isMore && isScrollToBottom) {
                    page++;
                    if(MyApplication.mUserInfo.getIs_type()==0){
                        upload(page, false);
                    }else if(MyApplication.mUserInfo.getIs_type()==1){
                        getMessage(page,false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last row: first 10 plus 5 visible equals
                // 15 total gives true, while 10 plus 4 against 15 gives false.
                isScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
        ad = new MessageListAd(getContext());
        lv.setAdapter(ad);
        // Starts the first load by running onRefreshBegin, so the adapter must already be
        // attached.
        ptrframlayout.autoRefresh();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

    }

    /**
     * 网络请求，需要签名
     */
    private void upload(int page, final boolean refrash) {
        // A Retrofit service is built on every call from the base URL and the host activity.
        MessageApi messageApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",mBaseActivity).create(MessageApi.class);
        //加密算法需要放的东西
        ChangePassParams param = new ChangePassParams();
        param.setUser_id(MyApplication.mUserInfo.getUserid()+"");
        // The message list endpoint receives the user id and page as strings and a fixed user type
        // of "2".
        param.setUser_type("2");
        param.setPage(page+"");
        param.setSign(CommonUtils.getMapParams(param));

        //参数
        Call<BaseResult> call = messageApi.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler routes the body to exactly one of onSuccess, onNetError or
                // onError.
                ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        // The result field holds a JSON string, which is parsed here into the list
                        // and its has-more flag.
                        final MessageBean resultBean = gson.fromJson(result.getResult(), MessageBean.class);
                        if (resultBean.getMessageList().size() != 0) {
                            Log.i("czx", result.getResult());
                            isMore = resultBean.getHavemorder() == 1 ? true : false; //下拉到底部上拉加载是   判断无数据，不让上拉
                            if (refrash) {
                                ad.clear();
                            }
                            //加载数据
                            ad.addAll(resultBean);
                            //底部显示的布局显示和隐藏
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            // An empty page on refresh shows the empty view with changeIma(true);
                            // an empty page during load-more leaves the rows already shown.
                            if (refrash) {
                                //显示空布局
                                emptyView.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                                emptyView.changeIma(true);
                            }
                        }
                        // Called on every outcome, load-more included, so the refresh header never
                        // stays in its loading state.
                        ptrframlayout.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        // Failures show the empty view with changeIma(false), which marks an error
                        // as opposed to the changeIma(true) empty case.
                        emptyView.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        emptyView.changeIma(false);
                        ptrframlayout.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        emptyView.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        emptyView.changeIma(false);
                        ptrframlayout.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                emptyView.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                emptyView.changeIma(false);
                ptrframlayout.refreshComplete();
                // Transport failures also show a toast, which the handled error cases do not.
                ToastUtil.showToast(getActivity(), " 当前网络不稳定，请稍后再试 ");
            }
        });
    }
/**
 *   站点获取公告的上拉和下拉接口
  */
    private void getMessage(int page, final boolean refrash) {
        // Same flow as upload against the station announcement endpoint, with the user id sent as
        // station_id and the page as an int.
        StationMessage stationMessage=CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",mBaseActivity).create(StationMessage.class);

        StationMessageParams param=new StationMessageParams();
        param.setStation_id(MyApplication.mUserInfo.getUserid());
        param.setPage(page);
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call=stationMessage.getMessageList(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The success, empty and error handling below matches upload, so a change to
                // either loader's display logic must be made in both.
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        final MessageBean resultBean = gson.fromJson(result.getResult(), MessageBean.class);
                        if (resultBean.getMessageList().size() != 0) {
                            Log.i("czx", result.getResult());
                            isMore = resultBean.getHavemorder() == 1 ? true : false; //下拉到底部上拉加载是   判断无数据，不让上拉
                            if (refrash) {
                                ad.clear();
                            }
                            //加载数据
                            ad.addAll(resultBean);
                            //底部显示的布局显示和隐藏
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            if (refrash) {
                                //显示空布局
                                emptyView.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                                emptyView.changeIma(true);
                            }
                        }
                        ptrframlayout.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        emptyView.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        emptyView.changeIma(false);
                        ptrframlayout.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        emptyView.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        emptyView.changeIma(false);
                        ptrframlayout.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                emptyView.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                emptyView.changeIma(false);
                ptrframlayout.refreshComplete();
                ToastUtil.showToast(getActivity(), " 当前网络不稳定，请稍后再试 ");
            }
        });

    }

    /**
     * 消息列表接口
     */
    private interface MessageApi {
        /**
         * 获取消息列表
         */
        @FormUrlEncoded
        @POST("common/sys/messageList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }
    /**
     * Retrofit interface for station announcements, posting the same signed form map as MessageApi
     * to a separate path.
     */
    private interface StationMessage{
        /**
         *  获取公告列表
         */
        @FormUrlEncoded
        @POST("common/sys/stationMessageList")
        Call<BaseResult> getMessageList(@FieldMap Map<String, Object> params);

    }
}

/*
 * Shows the current driver's evaluations as a paged list, with pull-to-refresh and loading of the
 * next page at the bottom of the list. getIntentData reads the list type, createView binds the
 * views, and initViews sets up the header and loads page 1. addListeners wires a refresh that
 * reloads page 1 and replaces the rows, and a scroll listener that asks for the next page while
 * the server reports more. getData posts signed form parameters and parses the JSON result into
 * MessageListBeans, which are either appended to the adapter or cause the empty view to show.
 * Every response path closes the pull header through refreshComplete.
 */
package com.ds.wuliu.driver.view.Mine.Evaluate;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.MessageListBeans;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.GlideCircleTransform;
import com.ds.wuliu.driver.Utils.ImageViewPlus;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.RatingBar;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.MoneyListParams;
import com.ds.wuliu.driver.view.Base.BaseFragment;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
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

public class EvaluateFragment extends BaseFragment {
    private ImageViewPlus avaIv;
    private TextView point;
    private ListView listview;
    private AnimPtrFrameLayout ptrframlayout;
    // 是否能再加载更多数据
    private boolean isMore;
    // 是否已滑到列表底部
    private boolean isScrollToBottom;
    //分页index
    private int page = 1;

    private boolean isLoading;
    private EvaluateAdapter adapter;
    private EmptyView emptyView;
    private RelativeLayout topRl;
    /**
     * Read from the "type" argument and sent to the server as the list type; the value 1 also
     * hides the score header.
     */
    private int type;
    private RatingBar ratingBar;
    private FrameLayout fr;
    private LoadingDialog loadingDialog;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Unboxed straight from the arguments, so the fragment must be created with an Integer
        // "type" argument or this line throws.
        type = (int) getArguments().get("type");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmeng_evaluate, container, false);
        avaIv = (ImageViewPlus) view.findViewById(R.id.ava_iv);
        point = (TextView) view.findViewById(R.id.point);
        listview = (ListView) view.findViewById(R.id.listview);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        ptrframlayout = (AnimPtrFrameLayout) view.findViewById(R.id.ani);
        topRl = (RelativeLayout) view.findViewById(R.id.top_rl);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        fr = (FrameLayout) view.findViewById(R.id.fr);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        loadingDialog = new LoadingDialog(getContext());

        // Type 1 hides the header; any other type fills it with the current user's avatar, score
        // text and star rating.
        if (type == 1) {
            topRl.setVisibility(View.GONE);
        } else {
            // The avatar is loaded only when MyUtils.notNull accepts the URL; the same mipmap
            // serves as placeholder and error image, cropped to a circle.
            if (MyUtils.notNull(MyApplication.mUserInfo.getAvatarurl())) {
                Glide.with(getContext()).load(MyApplication.mUserInfo.getAvatarurl()).transform(new GlideCircleTransform(getContext())).error(R.mipmap.mine_avbg).placeholder(R.mipmap.mine_avbg).into(avaIv);
            }
            point.setText(MyApplication.mUserInfo.getPoint() + "分");
            ratingBar.setStar(MyApplication.mUserInfo.getPoint());
        }
        adapter = new EvaluateAdapter(getContext());
        listview.setAdapter(adapter);
        // The first load always starts from page 1 with refresh false, so rows are appended to the
        // still-empty adapter.
        page = 1;
        getData(page, false);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoRefresh runs onRefreshBegin below, so the empty view's button reloads page 1
                // in the same way as a manual pull.
                ptrframlayout.autoRefresh();
            }
        });
        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is only allowed when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh is passed as true so that a non-empty response clears the old rows
                // before the new ones are added.
                page = 1;
                getData(page, true);
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only once scrolling stops, the last row is on screen
                // and the previous response reported more pages.
                if (scrollState == SCROLL_STATE_IDLE && isMore && isScrollToBottom) { //滚到底部
                    page++; //下一页
                    getData(page, false);//加载下一页数据
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: the first visible row is 10, 5 rows are visible and there are 15 in
                // total; 10 + 5 == 15, so the bottom has been reached.
                isScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });

    }


    /**
     * The page parameter hides the field and is the page being requested; page 1 decides whether
     * an empty result shows the empty view.
     */
    private void getData(final int page, final boolean refresh) {
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        MoneyListParams param = new MoneyListParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setPage(page + "");
        param.setType(type + "");
        Log.i("czx", "type" + type);
        // The sign is computed from the param object that is already filled, so it is set after
        // the driver id, page and type.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler sends the body to onSuccess, onNetError or onError; each of these
                // ends the refresh.
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // result.getResult() is a JSON string holding the evaluation list and the
                        // more-pages flag.
                        MessageListBeans resultBean = new Gson().fromJson(result.getResult(), MessageListBeans.class);
                        Log.i("czx", result.getResult());
                        if (resultBean != null && resultBean.getEvaluationList() != null && resultBean.getEvaluationList().size() != 0) {
                            // Only a havemorder of 1 lets the scroll listener ask for another
                            // page.
                            isMore = resultBean.getHavemorder() == 1 ? true : false;
                            // Only a refresh drops the existing rows; page loads from scrolling
                            // append to them.
                            if (refresh && resultBean.getEvaluationList().size() > 0) {
                                adapter.clear();
                            }
                            adapter.addAll(resultBean);
                            emptyView.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                        } else {
                            // An empty first page shows the empty view with changeIma(true); an
                            // empty later page keeps the rows already loaded visible.
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                                emptyView.changeIma(true);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            }
                        }
                        // This is also called for plain page loads, where no refresh is running.
                        ptrframlayout.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        // A server-reported error replaces the list with the empty view, even when
                        // earlier pages had loaded.
                        emptyView.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        ptrframlayout.refreshComplete();
                        emptyView.changeIma(false);
                    }

                    @Override
                    public void onError(String code, String message) {
                        emptyView.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        ptrframlayout.refreshComplete();
                        emptyView.changeIma(false);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure shows the same empty view and also a toast.
                emptyView.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                ptrframlayout.refreshComplete();
                emptyView.changeIma(false);
                ToastUtil.showToast(getContext(), " 当前网络不稳定，请稍后再试 ");
            }
        });
    }


    /**
     * Retrofit interface for a form-encoded POST to driver/order/evaluationList, relative to the
     * base URL; each map entry is sent as a form field.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/order/evaluationList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }


}

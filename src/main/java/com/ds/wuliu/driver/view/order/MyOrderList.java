/*
 * Shows the driver's orders in a list that pages on scroll and reloads on pull-down. A refresh can
 * come from a pull, the empty view's button, the adapter's Refuse callback or a return to the
 * screen. It sets page to 1 and posts the order-list request, and a success with orders replaces
 * the rows. When scrolling stops at the bottom, the next page is asked and its rows are appended.
 * page, isMore and listCall are shared between the scroll listener and the response callbacks.
 * Each refresh also sends a request for the appointed count.
 */
package com.ds.wuliu.driver.view.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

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
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Task.TaskListAd2;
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

public class MyOrderList extends BaseActivity {

    @InjectView(R.id.back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.setting)
    TextView setting;

    @InjectView(R.id.lv_task)
    ListView lvTask;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.fr)
    FrameLayout fr;
    @InjectView(R.id.ani)
    AnimPtrFrameLayout ani;

    TaskListAd2 ad;
    /**
     * Pages start at 1. Every refresh sets page back to 1, each load-more adds one, and a failed
     * load-more takes it back.
     */
    int page = 1;
    /**
     * Sent unchanged as the type field of every order-list request; upload receives it as a
     * parameter of the same name.
     */
    int type = 7;
    /**
     * isScrollToBottom is recomputed on every scroll event, and isMore holds the havemorder flag
     * of the last response that carried orders.
     */
    private boolean isScrollToBottom, isMore;
    /**
     * The list request whose answer is awaited. A refresh or a page started after it takes its
     * place, so a late answer to an earlier one is dropped; no next page is asked meanwhile.
     */
    private Call<BaseResult> listCall;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ad = new TaskListAd2(this);
        lvTask.setAdapter(ad);
        // When the adapter reports true, the list reloads from page 1 through the pull-refresh
        // handler, with its header shown.
        ad.setRefuse(new TaskListAd2.Refuse() {
            @Override
            public void isR(boolean r) {
                if (r)
                    ani.autoRefresh();


            }
        });
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();


            }
        });
        // The empty view's button starts the same pull-refresh as a manual pull.
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ani.autoRefresh();
            }
        });
        ani.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check uses the list view instead of the content view passed in, so a pull
                // can start only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvTask, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at the first page; the count request runs alongside it
                // and does not touch the list.
                page = 1;
                upload(page, true, type);
                upload2();
            }
        });

        lvTask.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging fires only when scrolling stops at the bottom, the server reported more and
                // no list request is under way. isMore stays false until a response with orders
                // arrives.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isMore && isScrollToBottom && listCall == null) {
                    //加载更多功能的代码
                    page += 1;
                    upload(page, false, type);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断view当前加载到的item是不是最后一项
                isScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;

            }
        });
        // Starts the first load with the refresh header showing.
        ani.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1; the new call replaces listCall, so an answer
        // still pending from an earlier list request is ignored.
        page = 1;
        upload(page, true, type);
        upload2();
    }

    private interface Finish {
        @FormUrlEncoded
        @POST("driver/order/orderList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> param);
    }

    /**
     * Builds a signed form request for one page of orders and records it in listCall before
     * enqueueing it. refrash decides two things: whether a success replaces or appends rows, and
     * whether a failure shows the error view or steps page back.
     */
    private void upload(int pages, final boolean refrash, int type) {
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        MoneyListParams param = new MoneyListParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setType(type + "");
        param.setPage(pages + "");
        // The sign is computed from the fields set so far, so driver id, type and page are all
        // included in it.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        listCall = call;
        call.enqueue(new Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // An answer to a request that has since been replaced is dropped without touching
                // page, the rows or the refresh header.
                if (call != listCall) {
                    return;
                }
                // Clearing listCall lets the scroll listener ask the next page again.
                listCall = null;
                ResultHandler.Handle(MyOrderList.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        Log.i("czx", result.getResult());
                        // result carries the order data as a JSON string, which Gson maps to a
                        // TaskListBean.
                        TaskListBean resultBean = new Gson().fromJson(result.getResult(), TaskListBean.class);
                        // A missing or empty order list shows the no-orders image and hides the
                        // list, even for a later page, and leaves both isMore and the adapter's
                        // rows as they were.
                        if (resultBean == null || resultBean.getOrderList() == null || resultBean.getOrderList().size() == 0) {
                            //显示‘无任务’图标
                            emptyView.setVisibility(View.VISIBLE);
                            lvTask.setVisibility(View.GONE);
                            emptyView.changeIma(true);
                        } else {
                            // A havemorder value of 1 allows another page; any other value stops
                            // paging until a later response says otherwise.
                            isMore = resultBean.getHavemorder() == 1;
                            if (refrash) {
                                // Rows are cleared only on a refresh that returned orders, so the
                                // previous rows stay in the adapter until new ones arrive.
                                ad.clear();
                            }
                            for (int i = 0; i < resultBean.getOrderList().size(); i++) {

                                // Only orders with is_specific equal to 1 are added. A page where
                                // none match still shows the list, but no rows are added.
                                if (resultBean.getOrderList().get(i).getIs_specific() == 1) {
                                    ad.add(resultBean.getOrderList().get(i));
                                }
                            }
                            emptyView.setVisibility(View.GONE);
                            lvTask.setVisibility(View.VISIBLE);
                        }
                        // Both branches close the refresh header.
                        ani.refreshComplete();
                    }

                    // A failed refresh shows the error view; a failed load-more keeps the loaded
                    // rows and steps page back, so that page is asked again.
                    @Override
                    public void onNetError() {
                        if (refrash) {
                            emptyView.setVisibility(View.VISIBLE);
                            lvTask.setVisibility(View.GONE);
                        } else {
                            // For example, a failed request for page 3 sets page back to 2, so the
                            // next stop at the bottom asks for page 3 again.
                            page -= 1;
                        }
                        ani.refreshComplete();
                        // Every failure path calls changeIma(false); the no-orders success path
                        // calls changeIma(true).
                        emptyView.changeIma(false);
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Handled the same way as onNetError; the code and the message are not
                        // shown.
                        if (refrash) {
                            emptyView.setVisibility(View.VISIBLE);
                            lvTask.setVisibility(View.GONE);
                        } else {
                            page -= 1;
                        }
                        ani.refreshComplete();
                        emptyView.changeIma(false);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // As in onResponse, a call that has been superseded is ignored.
                if (call != listCall) {
                    return;
                }
                listCall = null;
                if (refrash) {
                    emptyView.setVisibility(View.VISIBLE);
                    lvTask.setVisibility(View.GONE);
                } else {
                    page -= 1;
                }
                ani.refreshComplete();
                // A transport failure is the only path in this screen that shows a toast.
                ToastUtil.showToast(MyOrderList.this, " 当前网络不稳定，请稍后再试 ");
                emptyView.changeIma(false);


            }
        });
    }

    private interface Finish2 {
        @FormUrlEncoded
        @POST("driver/order/appointedCount")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> param);
    }

    /**
     * Sends only the driver id and the sign to the appointed-count endpoint, with no page or type.
     * Unlike upload, the call is not stored, so none of its answers are dropped as stale.
     */
    private void upload2() {
        Finish2 finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Finish2.class);
        MoneyListParams param = new MoneyListParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MyOrderList.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyOrderBean bean = new Gson().fromJson(result.getResult(), MyOrderBean.class);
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
     * Gson fills appointedCount from the JSON field of the same name in the appointed-count
     * result.
     */
    class MyOrderBean {
        private int appointedCount;


        public int getAppointedCount() {
            return appointedCount;
        }

        public void setAppointedCount(int appointedCount) {
            this.appointedCount = appointedCount;
        }
    }
}

/*
 * Shows a paged list of cash records with pull-to-refresh and load-more on scroll. The endpoint
 * depends on MyApplication.mUserInfo.getIs_type(): 0 uses driver/my/cashList through Finish, 1
 * uses driver/my/stationCashList through StationCash, and any other value loads nothing. Both
 * paths parse into CashBean, copy the balance into the shared user info, and either replace or
 * append rows in CashListAd. The page, isMore and isScrollToBottom fields are shared between the
 * scroll listener and the request callbacks to decide when the next page is fetched. Back
 * navigation either finishes or opens MainActivity, depending on a "flag" extra.
 */
package com.ds.wuliu.driver.view.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.MoneyListParams;
import com.ds.wuliu.driver.params.StationCashListParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.ds.wuliu.driver.view.Mine.money.CashBean;
import com.ds.wuliu.driver.view.Mine.money.CashListAd;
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

public class ActivityBill extends BaseActivity {

    ListView lv_money;
    ImageView back;
    EmptyView emptyView;
    AnimPtrFrameLayout ptrframlayout;
    FrameLayout fr;

    /**
     * Set from each successful response's havemorder count; load-more only fires while it is true.
     */
    private boolean isMore;
    /**
     * Current page number, starting at 1; advanced by load-more, reset by refresh and stepped back
     * by loadFailed.
     */
    private int page = 1;
    /**
     * Kept up to date by onScroll: true when the last visible row is the adapter's last item.
     */
    private boolean isScrollToBottom;
    CashListAd cashListAd;
    private LoadingDialog loadingDialog;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_bill);
        lv_money = (ListView) findViewById(R.id.money_list);
        back = (ImageView) findViewById(R.id.back);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        ptrframlayout = (AnimPtrFrameLayout) findViewById(R.id.ani);
        fr = (FrameLayout) findViewById(R.id.fr);
        // The empty view starts hidden until a load result or failure shows it.
        emptyView.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh calls onRefreshBegin, so every return to this screen reloads the list from
        // page 1.
        ptrframlayout.autoRefresh();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // The empty view's button retries through the same pull-to-refresh path.
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ptrframlayout.autoRefresh();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null flag extra means the screen was not opened from the home screen, so
                // it just closes; otherwise MainActivity is started with first=1.
                if (MyUtils.notNull(getIntent().getStringExtra("flag"))) {//不从首页过来
                    finish();
                } else {
                    startActivity(new Intent(ActivityBill.this, MainActivity.class).putExtra("first", 1));
                }
            }
        });
        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Pull-down is allowed only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, lv_money, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Refresh always restarts at page 1 and passes refresh=true, so the callback
                // clears the adapter before adding rows.
                page = 1;
                if (MyApplication.mUserInfo.getIs_type() == 0) {
                    getlist(page, true);
                } else if (MyApplication.mUserInfo.getIs_type() == 1) {
                    getCashList(page, true);
                }
            }
        });
        lv_money.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only when scrolling settles, so the next page is requested at
                // rest rather than on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (isMore && isScrollToBottom) {
                        // The page number advances before the request is sent; a failed page
                        // takes it back and keeps the rows. Only a pull-to-refresh resets it to 1.
                        page += 1;
                        if (MyApplication.mUserInfo.getIs_type() == 0) {
                            getlist(page, false);
                        } else if (MyApplication.mUserInfo.getIs_type() == 1) {
                            getCashList(page, false);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 10, 10 visible, 20 total gives 20 == 20, so true; an
                // empty list (0 + 0 == 0) also counts as the bottom.
                isScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The adapter starts with no data; rows arrive later through addAll.
        cashListAd = new CashListAd(null, this);
        lv_money.setAdapter(cashListAd);
        if (MyApplication.mUserInfo.getIs_type() == 0) {
            getlist(1, true);
        } else if (MyApplication.mUserInfo.getIs_type() == 1) {
            getCashList(1, true);
        }
    }

    /**
     * Loads one page of station cash records for is_type 1, sending the user id as the station id.
     * The page parameter shadows the field of the same name, so loadFailed still adjusts the
     * field, not this value.
     */
    private void getCashList(final int page, final boolean refresh) {
        loadingDialog.show();
        StationCash stationCash = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity)
                .create(StationCash.class);
        StationCashListParams param = new StationCashListParams();
        param.setStation_id(MyApplication.mUserInfo.getUserid());
        param.setPage(page);
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = stationCash.getStationCash(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                // refreshComplete runs for any response, so the pull indicator stops even when
                // ResultHandler then reports an error.
                ptrframlayout.refreshComplete();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // A missing result or result string shows the empty view with
                        // changeIma(true), while loadFailed uses changeIma(false).
                        if (result != null && result.getResult() != null) {
                            if (refresh) {
                                cashListAd.clear();
                            }
                            Log.i("czx1", result.getResult());
                            CashBean resultBean = new Gson().fromJson(result.getResult(), CashBean.class);
                            // Example: havemorder 3 sets isMore true and allows another page; 0
                            // sets it false and stops load-more.
                            if (resultBean.getHavemorder() > 0) {
                                isMore = true;
                            } else {
                                isMore = false;
                            }
                            // The balance is written into the shared MyApplication.mUserInfo, so
                            // other readers of it see the value from the latest loaded page.
                            MyApplication.mUserInfo.setBalance(resultBean.getBalance());
                            if (resultBean.getCashList() != null && resultBean.getCashList().size() != 0) {
                                lv_money.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                // The whole bean is passed; rows are appended to whatever remains
                                // after the optional clear above.
                                cashListAd.addAll(resultBean);
                            } else {
                                lv_money.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            lv_money.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.changeIma(true);
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Net and server errors both go through loadFailed, so a failed later page
                        // steps the page field back.
                        loadFailed(refresh);
                    }

                    @Override
                    public void onError(String code, String message) {
                        loadFailed(refresh);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
                // A call with no response at all also runs loadFailed and, unlike ResultHandler
                // errors, shows a toast.
                loadFailed(refresh);
                ptrframlayout.refreshComplete();
                ToastUtil.showToast(ActivityBill.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Same flow as getCashList for is_type 0, posting to driver/my/cashList with the user id as
     * driver id.
     */
    private void getlist(final int page, final boolean refresh) {
        loadingDialog.show();
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity)
                .create(Finish.class);
        MoneyListParams param = new MoneyListParams();
        // Appending "" turns the numeric id and page into the strings MoneyListParams takes.
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setPage(page + "");
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                ptrframlayout.refreshComplete();
                ResultHandler.Handle(ActivityBill.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null && result.getResult() != null) {
                            if (refresh) {
                                cashListAd.clear();
                            }
                            Log.i("czx1", result.getResult());
                            CashBean resultBean = new Gson().fromJson(result.getResult(), CashBean.class);
                            if (resultBean.getHavemorder() > 0) {
                                isMore = true;
                            } else {
                                isMore = false;
                            }
                            MyApplication.mUserInfo.setBalance(resultBean.getBalance());
                            if (resultBean.getCashList() != null && resultBean.getCashList().size() != 0) {
                                lv_money.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                cashListAd.addAll(resultBean);
                            } else {
                                lv_money.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            lv_money.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.changeIma(true);
                        }
                    }

                    @Override
                    public void onNetError() {
                        loadFailed(refresh);
                    }

                    @Override
                    public void onError(String code, String message) {
                        loadFailed(refresh);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
                loadFailed(refresh);
                ptrframlayout.refreshComplete();
                ToastUtil.showToast(ActivityBill.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * A failed first page shows the error view. A failed later page keeps the loaded rows and
     * steps page back, so that page is asked for again.
     */
    private void loadFailed(boolean refresh) {
        // A failed first page leaves page at 1, so a later refresh starts from the same place.
        if (refresh) {
            lv_money.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.changeIma(false);
        } else {
            // Example: loading page 3 fails, page drops to 2, and the next stop at the bottom asks
            // for page 3 again.
            page--;
        }
    }

    /**
     * The hardware back key follows the same flag rule as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        if (MyUtils.notNull(getIntent().getStringExtra("flag"))) {//不从首页过来
            finish();
        } else {
            startActivity(new Intent(ActivityBill.this, MainActivity.class).putExtra("first", 1));
        }
    }


    /**
     * Form-encoded POST to driver/my/cashList, used by getlist.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/my/cashList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    /**
     * Form-encoded POST to driver/my/stationCashList, used by getCashList.
     */
    private interface StationCash {
        @FormUrlEncoded
        @POST("driver/my/stationCashList")
        Call<BaseResult> getStationCash(@FieldMap Map<String, Object> map);
    }
}

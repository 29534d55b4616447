/*
 * Shows the station's drivers in a paged list with pull-to-refresh, plus a collapsible menu that
 * opens the add-driver screen or switches the adapter into delete mode. ShowDriver posts the
 * station id, the page and a sign to the showStationInfo endpoint. The answer passes through
 * ResultHandler and is parsed with Gson, and its rows replace the adapter's contents (refresh) or
 * are appended to them. The fields page, isMore and listCall, shared by the callbacks, decide when
 * the next page may be asked. Resume, pull-down and the empty view's button all restart at page 1,
 * and an idle scroll at the bottom asks for the next page.
 */
package com.ds.wuliu.driver.view.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.GetDriverInfoBean;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.AnimateUtils;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.adapter.DriverAdapter;
import com.ds.wuliu.driver.params.ShowDriverInfoParams;
import com.ds.wuliu.driver.view.Base.BaseFragment;
import com.ds.wuliu.driver.view.checkstation.AddDriverActivity;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class CheckStationFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are not attached to the container here; ButterKnife fills the @InjectView
        // fields below, which stay null until it does.
        View view = inflater.inflate(R.layout.check_station_layout, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @InjectView(R.id.select_menu)
    ImageView select_menu;
    @InjectView(R.id.rl_menu)
    RelativeLayout menu;
    /**
     * Tracks whether the menu is open; it is forced to false and collapsed in initViews, so the
     * starting true is never visible.
     */
    private boolean isExpand = true;
    private DriverAdapter driverAdapter;
    @InjectView(R.id.select_rl_one)
    RelativeLayout select_one;
    @InjectView(R.id.select_rl_two)
    RelativeLayout select_two;
    @InjectView(R.id.ani)
    AnimPtrFrameLayout ani;
    @InjectView(R.id.lv_home)
    ListView lv;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.delect_text)
    TextView delect;
    private List<GetDriverInfoBean.DriverInfoBean> list_driver = new ArrayList<>();

    /**
     * One-based page of the last request; a refresh resets it to 1, and a failed later page takes
     * it back.
     */
    private int page;
    /**
     * Set only when a non-empty page arrives, from havemorder == 1; an empty answer or a failure
     * leaves the previous value.
     */
    private boolean isMore;
    /**
     * Recomputed on every scroll callback; the idle handler reads it to decide whether to load
     * more.
     */
    private boolean isScrollToBottom;
    /**
     * The list request whose answer is awaited. A refresh or a page started after it takes its
     * place, so a late answer to an earlier one is dropped; no next page is asked meanwhile.
     */
    private Call<BaseResult> listCall;
    /**
     * A Retrofit service: each call form-encodes the map's entries and POSTs them to this path,
     * relative to the base URL given in ShowDriver.
     */
    private interface ShowInfo {
        @FormUrlEncoded
        @POST("driver/home/showStationInfo")
        Call<BaseResult> driverList(
                @FieldMap Map<String, Object> map
        );
    }

    @Override
    protected void initViews(View fragmentRootView) {
        super.initViews(fragmentRootView);
        this.isExpand = false;

        AnimateUtils.collapse(menu);
        page = 1;
        driverAdapter = new DriverAdapter(getActivity(), list_driver);
        lv.setAdapter(driverAdapter);
        // With refrash false, the first result would be appended without clearing; onResume, which
        // follows at once, asks page 1 again as a refresh, and only that answer is applied.
        ShowDriver(page, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 and replaces the list with it, so pages loaded before are not lost.
        page = 1;
        ShowDriver(page, true);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        select_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpand) {
                    isExpand = false;
                    AnimateUtils.collapse(menu);
                } else {
                    isExpand = true;
                    AnimateUtils.expand(menu);
                }
            }
        });
        select_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user returns from AddDriverActivity, onResume reloads page 1, so a new
                // driver appears without a manual refresh.
                startActivity(new Intent(getContext(), AddDriverActivity.class));
                isExpand = false;
                AnimateUtils.collapse(menu);
            }
        });
        select_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete mode changes how the adapter draws its rows, so it must be redrawn; the
                // menu button gives way to the delect text, whose click leaves the mode.
                driverAdapter.setIs_del(true);
                driverAdapter.notifyDataSetChanged();
                isExpand = false;
                AnimateUtils.collapse(menu);
                delect.setVisibility(View.VISIBLE);
                select_menu.setVisibility(View.GONE);
            }
        });
        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                driverAdapter.setIs_del(false);
                driverAdapter.notifyDataSetChanged();
                delect.setVisibility(View.GONE);
                select_menu.setVisibility(View.VISIBLE);
            }
        });
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // autoRefresh runs the handler's onRefreshBegin below, so this retry goes through
                // the same page-1 refresh path.
                ani.autoRefresh();
            }
        });
        ani.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list, not the passed content view, is checked, so a pull starts only when
                // the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                ShowDriver(page, true);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The next page loads only when scrolling stops at the bottom, the server last
                // reported more and no list request is under way.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && isMore
                        && isScrollToBottom
                        && listCall == null
                        ) {
                    page++;
                    ShowDriver(page, false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first 5, visible 10, total 15 gives true; an empty list gives 0 + 0 ==
                // 0, also true.
                isScrollToBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }

    private void ShowDriver(int page, final boolean refrash) {
        // A new service is built for each request, with this base URL plus the interface path as
        // the endpoint.
        ShowInfo showInfo = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(ShowInfo.class);
        ShowDriverInfoParams params = new ShowDriverInfoParams();
        params.setStation_id(MyApplication.mUserInfo.getUserid() + "");
        params.setPage(page);
        // The sign is computed after the station id and page are set, and before the post map is
        // built from params.
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = showInfo.driverList(CommonUtils.getPostMap(params));
        // Stored before enqueue so both callbacks can compare against it; from here on this call
        // supersedes any earlier one.
        listCall = call;
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // An identity check: the answer is ignored if a newer refresh or page has replaced
                // this call.
                if (call != listCall) {
                    return;
                }
                // Cleared so the scroll listener may ask for the next page again.
                listCall = null;
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetDriverInfoBean resultBean = new Gson().fromJson(result.getResult(), GetDriverInfoBean.class);
                        // An empty answer on a refresh shows the empty view; on a later page the
                        // list, page and isMore are left as they are.
                        if (resultBean == null || resultBean.getStataionCarInfo() == null || resultBean.getStataionCarInfo().size() == 0) {
                            if (refrash) {
                                emptyView.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                                emptyView.changeIma(true);
                            }
                        } else {
                            // Any value other than 1 stops further page loads until a later answer
                            // sets it again.
                            isMore = resultBean.getHavemorder() == 1;
                            if (refrash) {
                                // Clearing first makes page 1 replace rows from earlier pages
                                // instead of sitting above them.
                                driverAdapter.clear();
                            }
                            driverAdapter.addAll(resultBean.getStataionCarInfo());
                            emptyView.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        }
                        // Called in every branch, so the pull header is dismissed whether or not
                        // rows came back.
                        ani.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        loadFailed(refrash);
                        ani.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String msg) {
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
                // A transport failure is treated like a server error: an error view on a refresh,
                // one page back otherwise.
                loadFailed(refrash);
                ani.refreshComplete();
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
            // Example: page 3 fails, page goes back to 2, and the next idle scroll at the bottom
            // asks for page 3 again.
            page--;
        }
    }
}

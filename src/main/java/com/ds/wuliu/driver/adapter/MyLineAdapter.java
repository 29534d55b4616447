/*
 * List adapter for a driver's routes. Each row is built in code with a route label, a goods count
 * and a delete label, and is_edit decides what a tap does. Normally a tap opens GoodsListActivity
 * with the send and receive cities as start_addr and end_addr; in edit mode it posts a delete
 * request through Retrofit. On success the route is removed from the list, the rows are redrawn,
 * and getRoute(false) is called on each GoodsLobbyFragment of the hosting Activity.
 */
package com.ds.wuliu.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.GoodsLineResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.DensityUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.CheckParam;
import com.ds.wuliu.driver.view.Fragment.GoodsLobbyFragment;
import com.ds.wuliu.driver.view.goodslobby.GoodsListActivity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 司机的线路列表：每行显示 发货城市 → 收货城市 与货源数。
 * 普通状态点击一行进入该线路的货源列表；编辑状态（is_edit 为 1）点击一行删除该线路，成功后让线路页重新加载。
 */
public class MyLineAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's own list, not a copy, so a successful delete removes the route there
     * too.
     */
    private List<GoodsLineResult.LineBean> list;
    /**
     * 1 means edit mode, where delete labels show and taps delete. Any other value hides the
     * labels and taps open the goods list.
     */
    private int is_edit;

    public MyLineAdapter(Context context, List<GoodsLineResult.LineBean> list, int is_edit) {
        this.context = context;
        this.list = list;
        this.is_edit = is_edit;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Each row and its three TextViews are created once and kept in a ViewHolder tag, so a
        // recycled row only updates its text, visibility and click listener.
        if (convertView == null) {
            holder = new ViewHolder();
            int pad = DensityUtils.dp2px(context, 15);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.line = new TextView(context);
            holder.line.setTextColor(Color.BLACK);
            holder.line.setTextSize(16);
            // Zero width with weight 1 lets the route label fill whatever the count and delete
            // labels leave.
            row.addView(holder.line, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            holder.count = new TextView(context);
            holder.count.setTextColor(Color.GRAY);
            holder.count.setTextSize(14);
            row.addView(holder.count, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.del = new TextView(context);
            holder.del.setText("删除");
            holder.del.setTextColor(Color.RED);
            holder.del.setTextSize(14);
            holder.del.setPadding(pad, 0, 0, 0);
            row.addView(holder.del, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodsLineResult.LineBean bean = list.get(position);
        holder.line.setText(bean.getSend_city() + " → " + bean.getReceive_city());
        // A null count shows as 0.
        holder.count.setText((bean.getOrderCount() == null ? "0" : bean.getOrderCount()) + "条货源");
        holder.del.setVisibility(is_edit == 1 ? View.VISIBLE : View.GONE);

        // The listener is set again on every bind because it captures this position's bean;
        // otherwise a recycled row would act on its old route.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_edit == 1) {
                    delRoute(bean);
                } else {
                    context.startActivity(new Intent(context, GoodsListActivity.class)
                            .putExtra("start_addr", bean.getSend_city())
                            .putExtra("end_addr", bean.getReceive_city()));
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView line;
        TextView count;
        TextView del;
    }

    //删除线路
    private interface DelRoute {
        @FormUrlEncoded
        @POST("driver/order/delAddressRouter")
        Call<BaseResult> delRoute(@FieldMap Map<String, Object> params);
    }

    private void delRoute(final GoodsLineResult.LineBean bean) {
        DelRoute delRoute = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context).create(DelRoute.class);
        CheckParam params = new CheckParam();
        // MyApplication.mUserInfo must already be set, or this line throws NullPointerException.
        params.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        // 要删除的线路 id
        params.setId(bean.getId() + "");
        // The sign is set only after driver_id and id are filled in, and before getPostMap turns
        // the params into form fields.
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = delRoute.delRoute(CommonUtils.getPostMap(params));
        // On Android, Retrofit runs these callbacks on the main thread, so the success path can
        // change the list and views directly.
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        ToastUtil.showToast(context, "删除成功");
                        // The bean is removed by object, not by index, so the right route goes
                        // even if the rows shifted while the request was pending.
                        list.remove(bean);
                        notifyDataSetChanged();
                        refreshLines();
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
                // Reached only when the request itself fails. Replies from the server go through
                // ResultHandler instead.
                ToastUtil.showToast(context, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * 让线路页重新查询线路（更新“我的线路(n/10)”与列表）
     */
    private void refreshLines() {
        // Without an Activity there is no fragment manager to search, so nothing is reloaded.
        if (!(context instanceof Activity)) {
            return;
        }
        for (Object fragment : ((Activity) context).getFragmentManager().getFragments()) {
            // Every matching fragment is reloaded, not only the first one found.
            if (fragment instanceof GoodsLobbyFragment) {
                ((GoodsLobbyFragment) fragment).getRoute(false);
            }
        }
    }
}

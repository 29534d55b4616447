/*
 * Adapts a list of orders to a list widget, one row per TaskListBean.OrderListBean. Rows come from
 * add or addAll, which create or extend the single bean field and notify observers. getView fills
 * a recycled ViewHolder from that bean. Its click handlers open order details, open the payment
 * screen, or call upload to refuse the order. upload posts the refusal through Retrofit and, on
 * success, reports to the optional Refuse listener set by setRefuse. The bean is null until the
 * first add or addAll.
 */
package com.ds.wuliu.driver.view.Task;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.TaskListBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.TimeTextView;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.EvaOrderParams;
import com.ds.wuliu.driver.view.order.OrderDetail;
import com.ds.wuliu.driver.view.order.PayCashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class TaskListAd2 extends BaseAdapter {
    private Context context;

    private TaskListBean bean;

    /**
     * One Intent is built in the constructor and reused by every row's click, so each click
     * overwrites the id, flag and time extras before starting OrderDetail.
     */
    private Intent intent;

    Refuse refuse;

    public void setRefuse(Refuse refuse) {
        this.refuse = refuse;
    }

    public TaskListAd2(Context context) {
        this.context = context;
        intent = new Intent(context, OrderDetail.class);
    }

    @Override
    public int getCount() {
        // A null bean, before any add or addAll, counts as an empty list; getItem and getView
        // dereference bean without this check.
        return bean == null ? 0 : bean.getOrderList().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getOrderList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a row is inflated only when none is passed in, and its holder is kept
        // in the tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tasklist2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // When province and city names are equal, the name is shown once. For example, province A
        // and city A show "  A", while province P and city C show "  PC".
        if (bean.getOrderList().get(position).getSend_province_name()
                .equals(bean.getOrderList().get(position).getSend_city_name())) {
            viewHolder.start.setText("  " + bean.getOrderList().get(position).getSend_province_name());
        } else {
            viewHolder.start.setText("  " + bean.getOrderList().get(position).getSend_province_name()
                    + bean.getOrderList().get(position).getSend_city_name());
        }

        if (bean.getOrderList().get(position).getRecive_province_name()
                .equals(bean.getOrderList().get(position).getRecive_city_name())) {
            viewHolder.end.setText("  " + bean.getOrderList().get(position).getRecive_province_name());
        } else {
            viewHolder.end.setText("  " + bean.getOrderList().get(position).getRecive_province_name()
                    + bean.getOrderList().get(position).getRecive_city_name());
        }
        viewHolder.price.setText("  报价" + bean.getOrderList().get(position).getDriver_money() + "元");

        viewHolder.cagotype.setText("  " + bean.getOrderList().get(position).getCago_name()
                + "（" + bean.getOrderList().get(position).getCago_num() + "件，总重"
                + bean.getOrderList().get(position).getCarry() + "t）");
        String start = MyUtils.timedate("" + bean.getOrderList().get(position).getSend_time());
        String end = MyUtils.timedate("" + bean.getOrderList().get(position).getRecive_time());
        // Mode 5 of getString trims each formatted timestamp to month-day and hour:minute.
        viewHolder.time.setText("  " + getString(start, 5) + " 至 " + getString(end, 5));

        viewHolder.redsign.setTimes(bean.getOrderList().get(position).getReduce_time());

        // A negative remaining time marks the order as expired: accept and refuse are disabled,
        // the countdown is hidden and the more label is shown. Both branches set every state
        // because a recycled row may still hold the previous order's settings.
        if (bean.getOrderList().get(position).getReduce_time() < 0) {
            viewHolder.yes.setEnabled(false);
            viewHolder.no.setEnabled(false);

            viewHolder.redsign.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.VISIBLE);
        } else {
            viewHolder.yes.setEnabled(true);
            viewHolder.no.setEnabled(true);
            viewHolder.redsign.setVisibility(View.VISIBLE);
            viewHolder.more.setVisibility(View.GONE);
        }

        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive remaining time opens the detail screen and passes that time
                // along; any other value shows an expiry toast.
                if (bean.getOrderList().get(position).getReduce_time() > 0){
                    intent.putExtra("id",""+bean.getOrderList().get(position).getOrder_id());
                    intent.putExtra("flag","myorder");
                    intent.putExtra("time",bean.getOrderList().get(position).getReduce_time());
                    context.startActivity(intent);
                }else {
                    ToastUtil.showToast(context, "该订单已过期！");
                }

            }
        });

        viewHolder.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Carries the bail amount, poundage, order id as a string and driver amount to
                // PayCashActivity, with both flag extras set to "myorder".
                Intent tocar = new Intent(context, PayCashActivity.class);
                tocar.putExtra("DriverAmount",bean.getOrderList().get(position).getBail_amount());
                tocar.putExtra("poundage",bean.getOrderList().get(position).getPoundage());
                tocar.putExtra("getOrderId", "" + bean.getOrderList().get(position).getOrder_id());
                tocar.putExtra("ooc",bean.getOrderList().get(position).getDriver_amount());
                tocar.putExtra("flag","myorder");
                tocar.putExtra("OrderOnly","myorder");
                context.startActivity(tocar);
            }
        });

        viewHolder.no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing sends the order id as a string to the server. The list itself is not
                // changed here; on success only the Refuse listener is told.
                upload("" + bean.getOrderList().get(position).getOrder_id());
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so getView avoids repeated lookups; the constructor binds every
     * annotated field through ButterKnife.
     */
    static class ViewHolder {
        @InjectView(R.id.start)
        TextView start;

        @InjectView(R.id.end)
        TextView end;

        @InjectView(R.id.company)
        TextView company;

        @InjectView(R.id.redsign)
        TimeTextView redsign;

        @InjectView(R.id.view8)
        View view8;

        @InjectView(R.id.cagotype)
        TextView cagotype;

        @InjectView(R.id.time)
        TextView time;

        @InjectView(R.id.price)
        TextView price;

        @InjectView(R.id.box)
        RelativeLayout box;

        @InjectView(R.id.yes)
        TextView yes;

        @InjectView(R.id.no)
        TextView no;

        @InjectView(R.id.more)
        TextView more;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Empties the list in place without notifying observers. The widget reflects the change on the
     * next add or addAll, since both of those notify.
     */
    public void clear() {
        if (bean != null) {
            bean.getOrderList().clear();
        }
    }

    public void add(TaskListBean.OrderListBean orderListBean) {
        // The first add creates a bean holding a mutable ArrayList, so this and later adds can
        // append to it.
        if (bean == null){
            this.bean=new TaskListBean();
            List<TaskListBean.OrderListBean> orderList=new ArrayList<>();
            bean.setOrderList(orderList);
        }
        bean.getOrderList().add(orderListBean);
        notifyDataSetChanged();
    }

    public void addAll(TaskListBean beans) {
        // The first call keeps the passed bean object itself, so later add or clear calls change
        // that object's list. Later calls append its orders instead.
        if (bean == null) {
            bean = beans;
        } else {
            bean.getOrderList().addAll(beans.getOrderList());
        }
        notifyDataSetChanged();
    }

    /**
     * 截取年月日时间
     */
    public String getString(String str, int mode) {
        String n = "";
        // Assumes str is laid out as yyyy-MM-dd HH:mm with at least 16 characters, otherwise
        // substring throws. Mode 1 gives yyyy, 2 gives MM, 3 gives dd, 4 gives yyyy-MM-dd/HH:mm
        // and 5 gives MM-dd/HH:mm. Any other mode returns an empty string.
        switch (mode) {
            case 1:
                n = str.substring(0, 4);
                break;
            case 2:
                n = str.substring(5, 7);
                break;
            case 3:
                n = str.substring(8, 10);
                break;
            case 4:
                n = str.substring(0, 10) + "/" + str.substring(11, 11 + 5);
                break;
            case 5:
                n = str.substring(5, 10) + "/" + str.substring(11, 11 + 5);
                break;
        }
        return n;
    }

    /**
     * 拒单
     */
    private  void upload(String oid) {
        Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context)
                .create(Finish.class);

        // The sign is derived from param only after both ids are set, and it is then sent with the
        // other fields in the post map.
        EvaOrderParams param = new EvaOrderParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid()+"");
        param.setOrder_id(oid);
        param.setSign(CommonUtils.getMapParams(param));

        // enqueue runs the request asynchronously and calls back later, so upload returns before
        // the refusal completes.
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler decides from the response body whether the call succeeded; only
                // the success path shows a toast and informs the listener.
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtil.showToast(context, " 拒单成功 ");
                        // setRefuse is optional, so the listener may be null here.
                        if (refuse != null){
                            refuse.isR(true);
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
                // A transport failure only shows a retry toast, and no listener is notified.
                ToastUtil.showToast(context, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Retrofit implements this interface as a form-encoded POST to the refuse path, relative to
     * the base URL given in upload, with each map entry sent as a form field.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("common/orderoperate/refuseOrder")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * Callback for the adapter's owner; upload calls isR with true after the server accepts a
     * refusal.
     */
    public interface Refuse {
        void isR(boolean Rrefuse);
    }
}

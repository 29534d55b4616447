/*
 * Feeds notification messages to a list view. Each row shows either today's time or a date, a
 * bracketed title, the content with its keyword highlighted, and an unread marker. Data arrives
 * through addAll, which adopts the first MessageBean and appends later pages to its list. Tapping
 * a row marks it read, redraws, and opens the screen for its message type. For order messages, the
 * order detail is first requested over the network, and only on success is the order page opened.
 */
package com.ds.wuliu.driver.view.Message;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.MessageBean;
import com.ds.wuliu.driver.Result.OrderDetailBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.params.OrderDetailParams;
import com.ds.wuliu.driver.view.Car.MyCar;
import com.ds.wuliu.driver.view.Mine.MineIn;
import com.ds.wuliu.driver.view.Mine.money.MyMoney;
import com.ds.wuliu.driver.view.order.OrderDetail;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MessageListAd extends BaseAdapter {
    private Context context;
    /**
     * Null until the first addAll; getCount treats null as empty, while getItem and getView expect
     * it to be set.
     */
    private MessageBean bean;
    /**
     * Today's year, month and day, captured once in the constructor as strings and compared
     * against each row's send time.
     */
    private String year;
    private String month;
    private String day;

    public MessageListAd(Context context) {
        this.context = context;
        Calendar c = Calendar.getInstance();
        year = "" + c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. Padding turns month 3 into "03", so it
        // matches the two-character slice from getString.
        int m = c.get(Calendar.MONTH) + 1;
        month = (m < 10 ? "0" : "") + m;
        int d = c.get(Calendar.DAY_OF_MONTH);
        day = (d < 10 ? "0" : "") + d;
    }

    @Override
    public int getCount() {
        return bean != null ? bean.getMessageList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bean.getMessageList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; the holder is stored as the
        // view's tag so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_list, null);
            viewHolder = new ViewHolder();
            viewHolder.date = convertView.findViewById(R.id.time_tv);
            viewHolder.head = convertView.findViewById(R.id.label_tv);
            viewHolder.body = convertView.findViewById(R.id.content_tv);
            viewHolder.isnew = convertView.findViewById(R.id.notice_iv);
            viewHolder.box = convertView.findViewById(R.id.box);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The formatted send time is sliced by fixed positions: year at 0–3, month at 5–6, day at
        // 8–9, and a clock time up to index 15.
        String time = MyUtils.timedate("" + bean.getMessageList().get(position).getSend_time());
        if (getString(time, 1).equals(year) && getString(time, 2).equals(month) && getString(time, 3).equals(day)) {
            // For a same-day message, substring(10, 16) of "yyyy-MM-dd HH:mm" yields " HH:mm",
            // including the leading space, after the today prefix; other days show yyyy-MM-dd.
            viewHolder.date.setText("今日" + time.substring(10, 16));
        } else {
            viewHolder.date.setText(getString(time, 1) + "-" + getString(time, 2) + "-" + getString(time, 3));
        }
        viewHolder.head.setText("【" + bean.getMessageList().get(position).getTitle() + "】");
        // Without a keyword the content is shown as plain text; with one, the content is rendered
        // as HTML.
        if (!MyUtils.notNull(bean.getMessageList().get(position).getKeyword())) {
            viewHolder.body.setText(bean.getMessageList().get(position).getContent());
        } else {
            String keywordHtml;
            // Order messages (type 1) get an underlined, coloured keyword; every other type gets
            // colour only.
            if (bean.getMessageList().get(position).getM_type() == 1) {
                 keywordHtml = "<font color='#ff9f24'><u>" + bean.getMessageList().get(position).getKeyword() + "</u></font>";
            }else {
                 keywordHtml = "<font color='#ff9f24'>" + bean.getMessageList().get(position).getKeyword() + "</font>";
            }

            // String.replace wraps every occurrence of the keyword, and the whole content is then
            // parsed as HTML, so any markup already in the content is interpreted too.
            viewHolder.body.setText(Html.fromHtml(bean.getMessageList().get(position).getContent()
                    .replace(bean.getMessageList().get(position).getKeyword(), keywordHtml)));
        }
        // Any value other than 1, including 0, counts as unread and shows the marker.
        if (bean.getMessageList().get(position).getIs_read() != 1) {
            viewHolder.isnew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isnew.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled row acts on the position it
        // currently shows.
        viewHolder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is marked read locally first, and notifyDataSetChanged redraws it
                // without the marker before navigating.
                bean.getMessageList().get(position).setIs_read(1);
                notifyDataSetChanged();
                switch (bean.getMessageList().get(position).getM_type()) {
                    case 1:  //订单
                        //获取数据
                        if (MyApplication.mUserInfo.getIs_type() == 0) {
                            getData("" + bean.getMessageList().get(position).getThird_id());
                        }
                        break;
                    case 2:  //车辆
                        context.startActivity(new Intent(context, MyCar.class));
                        break;
                    case 3:
                        context.startActivity(new Intent(context, MineIn.class));
                        break;
                    case 4:  //钱包
                        // MyMoney is opened with a "flag" extra; message types not listed here
                        // only get marked read.
                        context.startActivity(new Intent(context, MyMoney.class).putExtra("flag", "flag"));
                        break;
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView date;
        TextView head;
        TextView body;
        ImageView isnew;
        LinearLayout box;
    }

    /**
     * Empties the list in place but keeps the bean and does not call notifyDataSetChanged; a later
     * addAll appends into the same list.
     */
    public void clear() {
        if (bean != null) {
            bean.getMessageList().clear();
        }
    }


    /**
     * The first call stores the passed bean itself rather than a copy of its list, so later pages
     * are appended into the caller's object.
     */
    public void addAll(MessageBean beans) {
        if (bean == null) {
            bean = beans;
        } else {
            bean.getMessageList().addAll(beans.getMessageList());
        }
        notifyDataSetChanged();
    }

    /**
     * Type 1, 2 or 3 returns the year, month or day slice of a date at least ten characters long;
     * any other type returns "".
     */
    public String getString(String date, int type) {
        String s = "";
        switch (type) {
            case 1:
                s = date.substring(0, 4);
                break;
            case 2:
                s = date.substring(5, 7);
                break;
            case 3:
                s = date.substring(8, 10);
                break;
        }
        return s;
    }

    /**
     * Posts the driver and order ids to the order-detail endpoint, and on success opens
     * OrderDetail for that order.
     */
    private void getData(final String oid) {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context);
        Finish re = retrofit.create(Finish.class);
        OrderDetailParams param = new OrderDetailParams();
        param.setDriver_id("" + MyApplication.mUserInfo.getUserid());
        param.setOrder_id(oid);
        // The sign is computed after both ids are set, so getMapParams sees them.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = re.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        OrderDetailBean bean = new Gson().fromJson(result.getResult(), OrderDetailBean.class);
                        // OrderDetail receives only the order id, under the key "id".
                        Intent intent = new Intent(context,OrderDetail.class);
                        intent.putExtra("id",oid);
                        context.startActivity(intent);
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
     * Retrofit service for driver/order/orderDetail, sending the params as form-encoded fields.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/order/orderDetail")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> param);
    }
}

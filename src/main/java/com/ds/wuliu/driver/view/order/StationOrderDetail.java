/*
 * Shows the details of one freight order to a driver or a station user, fetched from the server by
 * order id. getData sends a signed form POST through the Retrofit interface Finish. On success it
 * parses the JSON result into OrderDetailBean and passes it to updateUI, which fills every view
 * and also loads map and picture extras onto shared intents. A fetch runs from initViews, again on
 * every onResume, from the empty-view retry button, and from handleReceive when a broadcast names
 * the order on screen. resultBean holds the last parsed order and stays null until the first fetch
 * succeeds.
 */
package com.ds.wuliu.driver.view.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.OrderDetailBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.GlideCircleTransform;
import com.ds.wuliu.driver.Utils.ImageViewPlus;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.OrderDetailParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ComplaintDetailDialog;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.ds.wuliu.driver.view.Home.UseCarList;
import com.ds.wuliu.driver.view.Map.MapAc;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class StationOrderDetail extends BaseActivity {

    /**
     * Header strip: its background turns to the pop colour for refused, cancelled, closed or
     * complained orders, and it is hidden when the launching intent carries a "flag" extra.
     */
    @InjectView(R.id.relativeLayout5)
    RelativeLayout line1;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.head1)
    ImageViewPlus head1;
    @InjectView(R.id.from)
    TextView from;
    @InjectView(R.id.tomap1)
    ImageView tomap1;
    @InjectView(R.id.time1)
    TextView time1;
    @InjectView(R.id.name1)
    TextView name1;
    @InjectView(R.id.phone1)
    TextView phone1;
    @InjectView(R.id.head2)
    ImageViewPlus head2;
    @InjectView(R.id.go)
    TextView go;
    @InjectView(R.id.tomap2)
    ImageView tomap2;
    @InjectView(R.id.time2)
    TextView time2;
    @InjectView(R.id.name2)
    TextView name2;
    @InjectView(R.id.phone2)
    TextView phone2;
    @InjectView(R.id.car_ico)
    ImageView carIco;
    @InjectView(R.id.textView1)
    TextView textView1;
    @InjectView(R.id.whatcar)
    TextView whatcar;
    @InjectView(R.id.box_ico)
    ImageView boxIco;
    @InjectView(R.id.textView2)
    TextView textView2;
    @InjectView(R.id.len)
    TextView len;
    @InjectView(R.id.width)
    TextView width;
    @InjectView(R.id.height)
    TextView height;
    @InjectView(R.id.wei)
    TextView wei;
    @InjectView(R.id.weiall)
    TextView weiall;
    @InjectView(R.id.num)
    TextView num;
    @InjectView(R.id.vo)
    TextView vo;
    @InjectView(R.id.type)
    TextView type;
    @InjectView(R.id.need_ico)
    ImageView needIco;
    @InjectView(R.id.textView11)
    TextView textView11;
    @InjectView(R.id.what_need)
    TextView whatNeed;
    @InjectView(R.id.tv_how)
    TextView tvHow;
    @InjectView(R.id.howmoney)
    TextView howmoney;
    @InjectView(R.id.add)
    TextView add;
    @InjectView(R.id.addmoney)
    TextView addmoney;
    @InjectView(R.id.allmoney)
    TextView allmoney;
    @InjectView(R.id.order_number)
    TextView orderNumber;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.sv)
    ScrollView sv;
    @InjectView(R.id.pz)
    TextView pz;
    @InjectView(R.id.carnumber)
    TextView carnumber;
    @InjectView(R.id.bigbox)
    RelativeLayout bigbox;
    @InjectView(R.id.picbox)
    LinearLayout picbox;
    @InjectView(R.id.picline)
    HorizontalScrollView picline;
    @InjectView(R.id.remark)
    TextView remark;
    @InjectView(R.id.ok_image_send)
    ImageView image_step_one;
    @InjectView(R.id.state_text_1)
    TextView state_text_1;
    @InjectView(R.id.ok_receive_order)
    ImageView image_step_two;
    @InjectView(R.id.state_text_2)
    TextView state_text_2;
    @InjectView(R.id.in_transit)
    ImageView image_step_three;
    @InjectView(R.id.ok_image_receive)
    ImageView image_step_four;
    @InjectView(R.id.state_text_3)
    TextView state_text_3;
    @InjectView(R.id.ok_image_ok)
    ImageView image_step_five;
    @InjectView(R.id.success_tv)
    TextView success_tv;
    /**
     * Last successfully parsed order; handleReceive reads it to match incoming broadcasts, so it
     * must be assigned before updateUI runs.
     */
    private OrderDetailBean resultBean;

    /**
     * These intents are built once in findViews and reused, so extras put on them stay until
     * overwritten; mapIntent is filled by updateUI and topic by the picture loop.
     */
    private Intent intent, intent2, topic, mapIntent;
    private LoadingDialog loadingDialog;
    /**
     * Sender user id and order id of the loaded order, stored as strings by updateUI.
     */
    private String uid,oid;
    private OrderEvaDialog orderEvaDialog;
    private ComplaintDetailDialog complaintDetailDialog;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set here, before any injected view is used by initViews or
        // addListeners.
        setContentView(R.layout.station_order_detail);
        loadingDialog = new LoadingDialog(this);
        intent = new Intent(this, UseCarList.class);
        intent2 = new Intent(this, UseCarList.class);
        topic = new Intent(this,LookPic.class);
        mapIntent = new Intent(this,MapAc.class);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // The fetch starts before the "id" extra is copied below; getData reads the id straight
        // from the launching intent, so the order of these two steps does not matter.
        getData();
        intent.putExtra("id", getIntent().getStringExtra("id"));
        if (getIntent().getStringExtra("flag") != null) {
            line1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow only closes this screen.
                finish();
            }
        });
        phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the displayed text, which updateUI fills only when the
                // shipper phone is non-null, so a tap before loading dials whatever text the
                // layout holds.
                String telStr = phone1.getText().toString();
                Uri uri = Uri.parse("tel:" + telStr);
                Intent it = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in and waits for the user,
                // so no call permission is needed.
                it.setAction(Intent.ACTION_DIAL);
                it.setData(uri);
                startActivity(it);
            }
        });
        phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telStr = phone2.getText().toString();
                Uri uri = Uri.parse("tel:" + telStr);
                Intent it = new Intent();
                it.setAction(Intent.ACTION_DIAL);
                it.setData(uri);
                startActivity(it);
            }
        });
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry button on the error placeholder shown by the failure paths of getData.
                getData();
            }
        });
        tomap1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Map mode 1 is the departure pin and 2 the destination; the city, area and
                // address extras come from updateUI, so before the first successful load MapAc
                // receives only this flag.
                mapIntent.putExtra("flag_map",1);
                startActivity(mapIntent);
            }
        });
        tomap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapIntent.putExtra("flag_map",2);
                startActivity(mapIntent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, so changes made elsewhere are
        // shown.
        getData();
    }

    private void getData() {
        // The dialog is dismissed in every callback path below, whether the call succeeds, the
        // server reports an error or the network fails.
        loadingDialog.show();

        Finish finish = CommonUtils.buildRetrofit("http://203.0.113.1:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        OrderDetailParams param = new OrderDetailParams();
        // User type 0 sends its own id as driver_id. Type 1 sends its own id as station_id plus
        // the driver id passed in as "Driver_Id". Any other type sends neither id.
        if (MyApplication.mUserInfo.getIs_type() == 0) {
            param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        } else if (MyApplication.mUserInfo.getIs_type() == 1) {
            param.setStation_id(MyApplication.mUserInfo.getUserid() + "");
            param.setDriver_id(getIntent().getStringExtra("Driver_Id"));
        }
        param.setOrder_id(getIntent().getStringExtra("id"));
        // The sign is computed from the fields already set, so it has to be the last field
        // assigned before the map is built; setting a field after this would send a mismatched
        // sign.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {


                loadingDialog.dismiss();
                // ResultHandler inspects the body and calls exactly one of the three listener
                // methods below.
                ResultHandler.Handle(StationOrderDetail.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        loadingDialog.dismiss();
                        Log.i("dev", result.getResult());
                        // The payload is a JSON string nested inside the result field, so it is
                        // parsed a second time into the bean.
                        resultBean = new Gson().fromJson(result.getResult(), OrderDetailBean.class);
                        updateUI(resultBean);
                        emptyView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNetError() {
                        loadingDialog.dismiss();
                        bigbox.setVisibility(View.VISIBLE);
                        // The placeholder stays visible until a later fetch succeeds and hides it
                        // again.
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.changeIma(false);
                    }

                    @Override
                    public void onError(String code, String message) {
                        loadingDialog.dismiss();
                        bigbox.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.changeIma(false);
                        // A server-side error closes the screen right after showing the
                        // placeholder.
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
                bigbox.setVisibility(View.VISIBLE);
                // The toast says the network is unstable and asks the user to try again later.
                ToastUtil.showToast(StationOrderDetail.this, " 当前网络不稳定，请稍后再试 ");
                emptyView.setVisibility(View.VISIBLE);
                emptyView.changeIma(false);
            }
        });
    }

    private interface Finish {
        /**
         * Form-encoded POST to driver/order/orderDetail relative to the base URL; each map entry
         * becomes one form field.
         */
        @FormUrlEncoded
        @POST("driver/order/orderDetail")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * Every field is read from resultBean.getOrder(), so the order object must be present. Labels
     * are in Chinese, for example departure, destination, shipper and consignee.
     */
    public void updateUI(OrderDetailBean resultBean) {
        // When province and city names match, the province is left out to avoid repeating it:
        // province "A", city "A", area "B", address "C" gives the label followed by "ABC".
        // Different names give all four parts.
        if (resultBean.getOrder().getSend_province_name().equals(resultBean.getOrder().getSend_city_name())) {
            from.setText("出发地：" + resultBean.getOrder().getSend_city_name() + resultBean.getOrder().getSend_area_name()
                    + resultBean.getOrder().getSend_address());
        } else {
            from.setText("出发地：" + resultBean.getOrder().getSend_province_name() + resultBean.getOrder().getSend_city_name()
                    + resultBean.getOrder().getSend_area_name() + resultBean.getOrder().getSend_address());
        }
        if (resultBean.getOrder().getRecive_province_name().equals(resultBean.getOrder().getRecive_city_name())) {
            go.setText("目的地：" + resultBean.getOrder().getRecive_city_name() + resultBean.getOrder().getRecive_area_name()
                    + resultBean.getOrder().getRecive_address());
        } else {
            go.setText("目的地：" + resultBean.getOrder().getRecive_province_name()
                    + resultBean.getOrder().getRecive_city_name() + resultBean.getOrder().getRecive_area_name()
                    + resultBean.getOrder().getRecive_address());
        }
        name1.setText("货主：" + resultBean.getOrder().getSend_name());
        name2.setText("收货人：" + resultBean.getOrder().getRecive_name());
        // A null phone leaves the previous text on the view instead of clearing it.
        if (resultBean.getOrder().getSend_phone()!=null)
            MyUtils.setUnderlineText(resultBean.getOrder().getSend_phone(),phone1);
        if (resultBean.getOrder().getRecive_phone()!=null)
            MyUtils.setUnderlineText(resultBean.getOrder().getRecive_phone(),phone2);

        whatcar.setText(resultBean.getOrder().getCartype_name());
        // Html.fromHtml lets only the number be coloured, with the unit after it; the same pattern
        // covers the other cargo figures.
        len.setText(Html.fromHtml("长 <font color='#62c2f2'>" + resultBean.getOrder().getCago_length() + "</font> 米"));
        width.setText(Html.fromHtml("宽 <font color='#62c2f2'>" + resultBean.getOrder().getCago_width() + "</font> 米"));
        height.setText(Html.fromHtml("高 <font color='#62c2f2'>" + resultBean.getOrder().getCago_high() + "</font> 米"));
        wei.setText(Html.fromHtml("单重 <font color='#62c2f2'>" + resultBean.getOrder().getCago_carry() + "</font> 吨"));
        weiall.setText(Html.fromHtml("总重 <font color='#62c2f2'>" + resultBean.getOrder().getCarry() + "</font> 吨"));
        num.setText(Html.fromHtml("数量 <font color='#62c2f2'>" + resultBean.getOrder().getCago_num() + "</font> 件"));
        vo.setText(Html.fromHtml("容量 <font color='#62c2f2'>" + resultBean.getOrder().getCago_volume() + "</font> m³"));
        type.setText(Html.fromHtml("类型 <font color='#62c2f2'>" + resultBean.getOrder().getCago_name() + "</font>"));
        // A null carpool model is shown as the word for "none".
        whatNeed.setText(resultBean.getOrder().getCarpool_model() == null ? "无" : resultBean.getOrder().getCarpool_model());
        howmoney.setText(resultBean.getOrder().getMoney() + "元");
        allmoney.setText(resultBean.getOrder().getDriver_money() + "元");
        addmoney.setText(resultBean.getOrder().getMarkup_ratio() + "%");

        // Only the first 16 characters of the formatted time are kept. A formatted string shorter
        // than 16 characters would make substring throw StringIndexOutOfBoundsException.
        time1.setText((MyUtils.timedate("" + resultBean.getOrder().getSend_time())).substring(0, 16));
        time2.setText((MyUtils.timedate("" + resultBean.getOrder().getRecive_time())).substring(0, 16));

        // Avatars are cropped to circles, and the default avatar image is shown if loading fails.
        Glide.with(this).load(resultBean.getOrder().getSend_avatar_url()).error(R.mipmap.mine_avbg).transform(new GlideCircleTransform(this)).into(head1);
        Glide.with(this).load(resultBean.getOrder().getRecive_avatar_url()).error(R.mipmap.mine_avbg).transform(new GlideCircleTransform(this)).into(head2);

        orderNumber.setText("订单号：" + resultBean.getOrder().getOrder_num());

        mapIntent.putExtra("city_go",resultBean.getOrder().getSend_city_name());
        mapIntent.putExtra("city_to",resultBean.getOrder().getRecive_city_name());
        mapIntent.putExtra("area_go",resultBean.getOrder().getSend_area_name());
        mapIntent.putExtra("area_to",resultBean.getOrder().getRecive_area_name());

        uid = resultBean.getOrder().getSend_user_id()+"";
        oid = resultBean.getOrder().getOrder_id()+"";
        mapIntent.putExtra("go",resultBean.getOrder().getSend_address());
        mapIntent.putExtra("to",resultBean.getOrder().getRecive_address());
        // gos and tos carry the full label text just set on the views, prefix included, while go
        // and to carry only the raw street address.
        mapIntent.putExtra("gos",from.getText().toString());
        mapIntent.putExtra("tos",go.getText().toString());

        // Car fields are cleared when the driver or car is missing, so a refresh of another state
        // does not leave an old plate on screen.
        if (resultBean.getOrder().getDriver() !=null && resultBean.getOrder().getDriver().getCar() != null){
            pz.setText(resultBean.getOrder().getDriver().getCar().getBrand_name());
            carnumber.setText(resultBean.getOrder().getDriver().getCar().getCar_number());
        }else {
            pz.setText("");
            carnumber.setText("");
        }

        // The complaint dialog is only rebuilt when complaint data exists; otherwise the one from
        // an earlier load is kept.
        if (resultBean.getOrder().getComplain() != null){
            complaintDetailDialog = new ComplaintDetailDialog(this,resultBean.getOrder().getComplain());
        }

        // A new evaluation dialog is built on each update from the current order id and sender id.
        orderEvaDialog = new OrderEvaDialog(mBaseActivity, resultBean.getOrder().getOrder_id()+"", resultBean.getOrder().getSend_user_id()+"");

        // Progress images are revealed cumulatively by state: state 1 shows step one, 8 shows
        // steps one and two, 2 and 6 show steps one to three, and 3 shows step four as well. In
        // state 3, step five is added only when driver_eva is non-zero. Views are only switched to
        // visible here, never hidden.
        switch (resultBean.getOrder().getState()) {
            case 0:
                // A specific, unrefused order with remaining time above zero hides the header
                // entirely; the colour set next applies to the hidden strip.
                if (resultBean.getOrder().getIs_specific() == 1 && resultBean.getOrder().getIs_refuse() == 0 && resultBean.getOrder().getReduce_time() >0)//指定订单
                {
                    line1.setVisibility(View.GONE);
                    title.setText("未达成");
                    line1.setBackgroundColor(getResources().getColor(R.color.pop));
                } else if (resultBean.getOrder().getIs_refuse() == 1)//拒绝
                {
                    title.setText("已拒绝");
                    line1.setBackgroundColor(getResources().getColor(R.color.pop));
                } else if (resultBean.getOrder().getIs_specific() == 0)//非指定订单
                {
                    title.setText("未达成");
                    line1.setBackgroundColor(getResources().getColor(R.color.pop));
                }
                break;
            case 1:
                title.setText("未开始");
                image_step_one.setVisibility(View.VISIBLE);
                state_text_1.setText("已接单");
                phone1.setVisibility(View.VISIBLE);
                break;
            case 2:
                title.setText("运输中");
                image_step_one.setVisibility(View.VISIBLE);
                state_text_1.setText("已接单");
                image_step_two.setVisibility(View.VISIBLE);
                state_text_2.setText("已开始");
                image_step_three.setVisibility(View.VISIBLE);
                phone1.setVisibility(View.VISIBLE);
                break;
            case 3:
                title.setText("待评价");
                // driver_eva 0 means the driver has not evaluated yet, so the title stays
                // "awaiting evaluation". Any other value replaces it with "completed" and shows
                // the final step.
                if (resultBean.getOrder().getDriver_eva() == 0) {
                    image_step_one.setVisibility(View.VISIBLE);
                    state_text_1.setText("已接单");
                    image_step_two.setVisibility(View.VISIBLE);
                    state_text_2.setText("已开始");
                    image_step_three.setVisibility(View.VISIBLE);
                    image_step_four.setVisibility(View.VISIBLE);
                    state_text_3.setText("已确认");
                } else {
                    title.setText("已完成");
                    image_step_one.setVisibility(View.VISIBLE);
                    state_text_1.setText("已接单");
                    image_step_two.setVisibility(View.VISIBLE);
                    state_text_2.setText("已开始");
                    image_step_three.setVisibility(View.VISIBLE);
                    image_step_four.setVisibility(View.VISIBLE);
                    state_text_3.setText("已确认");
                    image_step_five.setVisibility(View.VISIBLE);
                    success_tv.setText("已评价");
                }
                phone1.setVisibility(View.VISIBLE);
                break;
            case 4:
                title.setText("已取消");
                line1.setBackgroundColor(getResources().getColor(R.color.pop));
                phone1.setVisibility(View.VISIBLE);
                break;
            case 5:
                title.setText("已关闭");
                line1.setBackgroundColor(getResources().getColor(R.color.pop));
                phone1.setVisibility(View.VISIBLE);
                break;
            case 6:
                title.setText("待确认");
                image_step_one.setVisibility(View.VISIBLE);
                state_text_1.setText("已接单");
                image_step_two.setVisibility(View.VISIBLE);
                state_text_2.setText("已开始");
                image_step_three.setVisibility(View.VISIBLE);
                // Logs the raw state value under a verbose tag.
                Log.v("订单状态_2",resultBean.getOrder().getState()+"");
                phone1.setVisibility(View.VISIBLE);
                break;
            case 7:
                title.setText("待取消");
                phone1.setVisibility(View.VISIBLE);
                break;
            case 8:
                title.setText("订单开始");
                image_step_one.setVisibility(View.VISIBLE);
                state_text_1.setText("已接单");
                image_step_two.setVisibility(View.VISIBLE);
                state_text_2.setText("已开始");
                phone1.setVisibility(View.VISIBLE);
                break;
        }

        //判断订单是否被投诉
        if (resultBean.getOrder().getIs_complain() == 1) {
            title.setText("被投诉");
            line1.setBackgroundColor(getResources().getColor(R.color.pop));

        }else if (resultBean.getOrder().getIs_complain() == 2){
            title.setText("投诉中");
            line1.setBackgroundColor(getResources().getColor(R.color.pop));
        }

        // The remark is only set when MyUtils.notNull accepts it; otherwise the view keeps its
        // previous text.
        if (MyUtils.notNull(resultBean.getOrder().getRemark())){
            remark.setText(resultBean.getOrder().getRemark());
        }

        if (resultBean.getOrder().getPic_paths() != null && resultBean.getOrder().getPic_paths().size() != 0) {
            picline.setVisibility(View.VISIBLE);
            // Old thumbnails are removed first, so repeated fetches from onResume or broadcasts do
            // not stack duplicates.
            picbox.removeAllViews();
            for (int i = 0; i < resultBean.getOrder().getPic_paths().size(); i++) {
                View view = View.inflate(this, R.layout.item_pic, null);
                ImageView ima = (ImageView) view.findViewById(R.id.item_pic);
                Glide.with(this).load(resultBean.getOrder().getPic_paths().get(i)).error(R.mipmap.mine_avbg).into(ima);
                // The same full path list is attached on each pass, so LookPic always receives
                // every picture and only the index varies.
                topic.putExtra("Pic_paths",(Serializable) resultBean.getOrder().getPic_paths());
                // The anonymous listener can only capture an effectively final copy of the loop
                // index; with three pictures, tapping the second sends number 1.
                final int finalI = i;
                ima.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topic.putExtra("number", finalI);
                        startActivity(topic);
                    }
                });
                picbox.addView(view);
            }
        } else {
            picline.setVisibility(View.GONE);
        }

        // The content box is revealed only after every view has been filled.
        bigbox.setVisibility(View.VISIBLE);
    }

    /**
     * Public entry point that refetches the order.
     */
    public void refresh() {
        getData();
    }
    @Override
    public boolean handleReceive(Context context, Intent intent) {
        boolean handled = false;
        // the order may not be loaded yet when the broadcast arrives
        if (resultBean != null && intent.getStringExtra("orderid").equals("" + resultBean.getOrder().getOrder_id())){
            handled = true;
            refresh();
        }
        return handled;
    }
}

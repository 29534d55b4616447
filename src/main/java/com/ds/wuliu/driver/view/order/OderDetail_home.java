/*
 * Shows the details of one delivery order to a driver and lets them open the map, dial either
 * party, view cargo photos or go on to take the order. The activity builds its three reusable
 * intents in findViews and wires clicks in addListeners. initViews then starts an asynchronous
 * form POST for the order. The response is parsed into resultBean, which updateUI spreads over the
 * views and copies into the map and photo intents. The take-order button does nothing until that
 * bean exists, and every failure path shows the empty view, whose button repeats the request.
 */
package com.ds.wuliu.driver.view.order;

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
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.ds.wuliu.driver.view.Map.MapAc;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class OderDetail_home extends BaseActivity {

    @InjectView(R.id.back)
    ImageView ivBack;
    //出发地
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
    //收货地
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

    @InjectView(R.id.textView1)
    TextView textView1;
    @InjectView(R.id.whatcar)
    TextView whatcar;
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
    @InjectView(R.id.type)
    TextView type;
    @InjectView(R.id.what_need)
    TextView what_need;
    @InjectView(R.id.howmoney)
    TextView howmoney;
    @InjectView(R.id.addmoney)
    TextView addmoney;
    @InjectView(R.id.allmoney)
    TextView allmoney;
    @InjectView(R.id.getthis)
    TextView getthis;
    @InjectView(R.id.vo)
    TextView vo;
    @InjectView(R.id.emptyView)
    EmptyView emptyView;
    @InjectView(R.id.bigbox)
    RelativeLayout box_big;
    @InjectView(R.id.picbox)
    LinearLayout picbox;
    @InjectView(R.id.picline)
    HorizontalScrollView picline;
    @InjectView(R.id.remark)
    TextView remark;
    @InjectView(R.id.car_length)
    TextView car_length;
    @InjectView(R.id.driver_amount)
    TextView driver_amount;
    @InjectView(R.id.driver_add_amount)
    TextView driver_add_amount;
    @InjectView(R.id.cargo)
    TextView cargo;
    @InjectView(R.id.cargo_offer_fee)
    TextView cargoOfferFee;
    /**
     * Shown by getData before each request and dismissed on every outcome: success, business
     * error, network error and transport failure.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null until the first successful response, so handlers that read it must check for null
     * first; a retry replaces it.
     */
    private OrderDetailBean resultBean;

    //地图跳转
    private Intent mapIntent;
    //图片查看跳转
    private Intent topic;
    //抢单跳转
    private Intent intent;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_oder_detail_home);
        // Creates the three intents once, so extras put into them in initViews, updateUI and the
        // click handlers pile up on the same objects and keep their last value.
        intent = new Intent(this,PayCashActivity.class);
        topic = new Intent(this,LookPic.class);
        loadingDialog = new LoadingDialog(this);
        mapIntent=new Intent(this,MapAc.class);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        //跳转定位
        tomap1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is 1 for the origin and 2 for the destination. The city, area and
                // address extras the map screen receives come from updateUI, so a tap before
                // loading sends only this flag.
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
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //去抢单
        getthis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a response has been parsed, because the extras below all come
                // from the order inside resultBean.
                if (resultBean == null) {
                    return;
                }
                // Extra keys differ from the getters: "DriverAmount" carries the bail amount,
                // "ooc" carries the driver amount, and "poundage" carries the poundage.
                intent.putExtra("DriverAmount",resultBean.getOrder().getBail_amount());
                intent.putExtra("poundage",resultBean.getOrder().getPoundage());
                intent.putExtra("ooc",resultBean.getOrder().getDriver_amount());
                startActivity(intent);
            }
        });
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same request; a success hides the empty view again.
                getData();
            }
        });
        // 触发拨打电话
        phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text the view holds, which is the sender phone set in updateUI,
                // so before loading the URI is just "tel:" plus the layout's initial text.
                // ACTION_DIAL opens the dialer without placing the call.
                String telStr = phone1.getText().toString();
                Uri uri = Uri.parse("tel:" + telStr);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the sender phone, but for the receiver's number.
                String telStr = phone2.getText().toString();
                Uri uri = Uri.parse("tel:" + telStr);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getData only queues the request, so the order id extra below is set before any response
        // arrives. This assumes findViews has already created intent.
        getData();
        // Passes the order id received by this activity on to the payment screen, separately from
        // the request parameters.
        intent.putExtra("getOrderId",getIntent().getStringExtra("id"));
    }

    private void getData() {
        loadingDialog.show();
        // Builds a fresh Retrofit client and Finish proxy on every call, including retries.
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        Finish finish = retrofit.create(Finish.class);
        OrderDetailParams param = new OrderDetailParams();
        // Concatenating with an empty string turns the numeric user id into the string the params
        // object expects.
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setOrder_id(getIntent().getStringExtra("id"));
        // The sign is computed from the parameters already set, so it must come after both
        // setters; setting a field afterwards would leave it out of the signature.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The raw body goes to ResultHandler, which decides among success, business error
                // and network error.
                ResultHandler.Handle(OderDetail_home.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        loadingDialog.dismiss();
                        Log.i("czx",result.getResult());
                        Gson gson = new Gson();
                        // result.getResult() holds the order as a JSON string, so a second Gson
                        // pass turns it into OrderDetailBean.
                        resultBean = gson.fromJson(result.getResult(), OrderDetailBean.class);
                        updateUI(resultBean);
                        emptyView.setVisibility(View.GONE);
                        box_big.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNetError() {
                        loadingDialog.dismiss();
                        // Both error branches keep the content box visible and lay the empty view
                        // over it, so data from an earlier successful load can still be
                        // underneath.
                        box_big.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.changeIma(false);
                    }

                    @Override
                    public void onError(String code, String message) {
                        loadingDialog.dismiss();
                        box_big.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.changeIma(false);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
                // Transport failures also show a toast; the handler branches above only show the
                // empty view.
                ToastUtil.showToast(OderDetail_home.this, " 当前网络不稳定，请稍后再试 ");
                box_big.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.changeIma(false);
            }
        });
    }

    /**
     * Fills every view from the order and leaves the map and photo intents holding this order's
     * values. It reads getOrder() repeatedly and assumes the order and its text fields are
     * present.
     */
    private void updateUI(OrderDetailBean resultBean) {
        //出发地城市判断
        if (resultBean.getOrder().getSend_province_name().equals(resultBean.getOrder().getSend_city_name())){
            // When the province and city names are equal, the province is left out so the name is
            // not repeated. For example, province "A", city "A", area "B" and address "C" give the
            // label followed by "ABC", while province "P", city "A" gives "PABC".
            from.setText("出发地："+resultBean.getOrder().getSend_city_name()+resultBean.getOrder().getSend_area_name()+resultBean.getOrder().getSend_address());
        }else{
            from.setText("出发地："+resultBean.getOrder().getSend_province_name()+resultBean.getOrder().getSend_city_name()+resultBean.getOrder().getSend_area_name()+resultBean.getOrder().getSend_address());
        }
        //目的地城市判断
        if (resultBean.getOrder().getRecive_province_name().equals(resultBean.getOrder().getRecive_city_name())){
            go.setText("目的地："+resultBean.getOrder().getRecive_city_name()+resultBean.getOrder().getRecive_area_name()+resultBean.getOrder().getRecive_address());
        }else{
            go.setText("目的地："+resultBean.getOrder().getRecive_province_name()+resultBean.getOrder().getRecive_city_name()+resultBean.getOrder().getRecive_area_name()+resultBean.getOrder().getRecive_address());
        }
        name1.setText("货主："+resultBean.getOrder().getSend_name());
        name2.setText("收货人："+resultBean.getOrder().getRecive_name());
        // The phone views hold only the bare number, with no label, because the dial handlers
        // above turn their text into the tel: URI.
        phone1.setText(resultBean.getOrder().getSend_phone());
        phone2.setText(resultBean.getOrder().getRecive_phone());
        whatcar.setText(resultBean.getOrder().getCartype_name());
        car_length.setText("车长"+resultBean.getOrder().getCar_length()+"米");
        //货物信息，数值以高亮色显示
        len.setText(Html.fromHtml("长 <font color='#62c2f2'>" + resultBean.getOrder().getCago_length() + "</font> 米"));
        width.setText(Html.fromHtml("宽 <font color='#62c2f2'>" + resultBean.getOrder().getCago_width() + "</font> 米"));
        height.setText(Html.fromHtml("高 <font color='#62c2f2'>" + resultBean.getOrder().getCago_high() + "</font> 米"));
        wei.setText(Html.fromHtml("单重 <font color='#62c2f2'>" + resultBean.getOrder().getCago_carry() + "</font> 吨"));
        weiall.setText(Html.fromHtml("总重 <font color='#62c2f2'>" + resultBean.getOrder().getCarry() + "</font> 吨"));
        num.setText(Html.fromHtml("数量 <font color='#62c2f2'>" + resultBean.getOrder().getCago_num() + "</font> 件"));
        vo.setText(Html.fromHtml("容积 <font color='#62c2f2'>" + resultBean.getOrder().getCago_volume() + "</font> m³"));
        type.setText(Html.fromHtml("类型 <font color='#62c2f2'>" + resultBean.getOrder().getCago_name() + "</font>"));
        what_need.setText(resultBean.getOrder().getCarpool_model());
        //运费信息
        driver_amount.setText(resultBean.getOrder().getBail_amount() + "元");
        cargoOfferFee.setText(resultBean.getOrder().getInsurance_amount() + "元");
        howmoney.setText(resultBean.getOrder().getMoney() + "元");
        allmoney.setText(resultBean.getOrder().getDriver_money() + "元");
        addmoney.setText(resultBean.getOrder().getMarkup_ratio() + "%");
        cargo.setText(resultBean.getOrder().getSupport_amount() + "元");
        driver_add_amount.setText(resultBean.getOrder().getDriver_amount() + "元");
        //时间
        time1.setText(MyUtils.timedate(resultBean.getOrder().getSend_time() + "").substring(0, 16));
        time2.setText(MyUtils.timedate(resultBean.getOrder().getRecive_time() + "").substring(0, 16));
        //头像
        Glide.with(this).
                load(resultBean.getOrder().getSend_avatar_url()).
                error(R.mipmap.mine_avbg).
                transform(new GlideCircleTransform(this))

                .into(head1);
        // Both avatars use the same circle transform, and the same placeholder is shown if the
        // image fails to load.
        Glide.with(this).
                load(resultBean.getOrder().getRecive_avatar_url()).
                error(R.mipmap.mine_avbg).
                transform(new GlideCircleTransform(this))

                .into(head2);
        //传值跳转地图
        mapIntent.putExtra("city_go",resultBean.getOrder().getSend_city_name());
        mapIntent.putExtra("city_to",resultBean.getOrder().getRecive_city_name());
        mapIntent.putExtra("area_go",resultBean.getOrder().getSend_area_name());
        mapIntent.putExtra("area_to",resultBean.getOrder().getRecive_area_name());
        mapIntent.putExtra("go",resultBean.getOrder().getSend_address());
        mapIntent.putExtra("to",resultBean.getOrder().getRecive_address());
        // "gos" and "tos" carry the full origin and destination label texts just set above,
        // including the prefix. They must be read after those setText calls.
        mapIntent.putExtra("gos",from.getText().toString());
        mapIntent.putExtra("tos",go.getText().toString());


        //备注
        remark.setText(resultBean.getOrder().getRemark());
        // The photo strip is hidden when the list is null or empty; otherwise it is rebuilt from
        // scratch.
        if (resultBean.getOrder().getPic_paths() == null || resultBean.getOrder().getPic_paths().size() == 0) {
            picline.setVisibility(View.GONE);
        } else {
            picline.setVisibility(View.VISIBLE);
            //加载图片
            picbox.removeAllViews();
            for (int i = 0; i < resultBean.getOrder().getPic_paths().size(); i++) {

                View view = View.inflate(this, R.layout.item_pic, null);
                ImageView ima = (ImageView) view.findViewById(R.id.item_pic);
                Glide.with(this).load(resultBean.getOrder().getPic_paths().get(i)).error(R.mipmap.mine_avbg).into(ima);
                //传值意图
                topic.putExtra("Pic_paths", (Serializable) resultBean.getOrder().getPic_paths());
                // The loop index is copied into a final local so the anonymous listener can
                // capture it. Tapping the third thumbnail sends number 2, so the viewer opens on
                // that photo.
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
        }
    }

    /**
     * Retrofit contract for the order detail call: a form-encoded POST to
     * driver/order/orderDetail, resolved against the base URL given to buildRetrofit. The fields
     * come from the map that CommonUtils.getPostMap builds from the signed params.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/order/orderDetail")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }
}

/*
 * Shows one freight order to a driver or station user and drives the actions on it. findViews
 * prepares the reusable intents and starts location updates. initViews, onResume, the retry button
 * and matching broadcasts all call getData, which posts signed form fields with Retrofit, parses
 * the JSON result with Gson into resultBean and hands it to updateUI. updateUI maps the numeric
 * state and the complaint flag to the title and to the text of the start button. Clicks on start
 * dispatch on that text, and each successful action calls getData again so the screen follows the
 * server. The action methods read resultBean, oid, uid and the last location fix, so they depend
 * on a completed load.
 */
package com.ds.wuliu.driver.view.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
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
import com.ds.wuliu.driver.Utils.TimeTextView;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.EvaOrderParams;
import com.ds.wuliu.driver.params.GetGoodsParams;
import com.ds.wuliu.driver.params.MapMessageParam;
import com.ds.wuliu.driver.params.OrderDetailParams;
import com.ds.wuliu.driver.params.SureCancelParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ComplaintDetailDialog;
import com.ds.wuliu.driver.view.Dialog.ComplaintUserDialog;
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

/**
 * The fields annotated with InjectView hold widgets from activity_order_detail. The private fields
 * further down keep the state between loads.
 */
public class OrderDetail extends BaseActivity {

    /**
     * Header bar, which initViews hides when a flag extra is present. updateUI paints it with
     * R.color.pop for states that are not active, such as refused, cancelled, closed or under
     * complaint.
     */
    @InjectView(R.id.relativeLayout5)
    RelativeLayout line1;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.qy)
    TextView qy;
    @InjectView(R.id.start)
    TextView start;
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
    /**
     * Top block that holds the countdown. It is made visible together with time and line_final for
     * pending specific orders.
     */
    @InjectView(R.id.line1)
    LinearLayout linetop;
    /**
     * Countdown view. initViews calls setColor(1) on it, and case 0 of updateUI calls setTimes
     * with the order's remaining time.
     */
    @InjectView(R.id.time)
    TimeTextView time;
    /**
     * Bottom bar holding the accept (yes_rl) and refuse (no_ll) buttons. Every failure path of
     * getData hides it so that no action can be taken on stale data.
     */
    @InjectView(R.id.line_final)
    LinearLayout line_final;
    @InjectView(R.id.iv_back)
    ImageView back2;
    @InjectView(R.id.yes_rl)
    RelativeLayout yes_rl;
    @InjectView(R.id.no_ll)
    LinearLayout no_ll;
    @InjectView(R.id.sv)
    ScrollView sv;
    /**
     * Both dialogs are built lazily on first use and then reused. mDialog asks the driver to
     * confirm a cancellation request (state 7), and mDialog_cancel lets the driver cancel or call
     * the sender.
     */
    private Dialog mDialog, mDialog_cancel;
    private TextView sure_cancel, complain_now, cancel, contact_user;
    @InjectView(R.id.bail_text)
    TextView bail_tv;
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
    private Intent intent;
    /**
     * Intent for LookPic that carries the full picture list plus the index of the thumbnail
     * tapped.
     */
    private Intent topic;
    /**
     * Intent for PayCashActivity, which the accept button fills from resultBean before starting
     * it.
     */
    private Intent intent2;
    /**
     * Order id as a string, taken from the last response rather than from the intent. refuse and
     * the accept button use it.
     */
    private String oid;
    /**
     * Sender's user id from the last response, passed to Order_to_Say when the driver evaluates.
     */
    private String uid;
    private LoadingDialog loadingDialog;
    /**
     * Stays null until the first successful detail load, and is replaced on every reload. The
     * accept button, the "完成" branch, Sure, Cancel, getGoods and both dialogs read it without a
     * null check.
     */
    private OrderDetailBean resultBean;
    private Handler handler_ok;
    private Thread mThread;
    /**
     * Built only when the order carries a complaint, which is why startO checks it for null before
     * showing it.
     */
    private ComplaintDetailDialog complaintDetailDialog;
    /**
     * Rebuilt on every updateUI call, and shown by the "查看评价" branch of startO.
     */
    private OrderEvaDialog orderEvaDialog;
    @InjectView(R.id.cancel_bill)
    TextView cancel_bill;
    @InjectView(R.id.cargo_money_tv)
    TextView cargo_money_tv;
    @InjectView(R.id.cargo_off_money_tv)
    TextView cargo_off_money_tv;
    /**
     * One intent shared by both map buttons. updateUI stores the city, area and address extras,
     * and each click only sets flag_map (1 from tomap1, 2 from tomap2) before starting MapAc.
     */
    private Intent mapIntent;

    /**
     * Inflates the layout, creates the intents once so that later code can keep adding extras to
     * them, and starts the location client.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        loadingDialog = new LoadingDialog(this);
        intent = new Intent(this, UseCarList.class);
        intent2 = new Intent(this, PayCashActivity.class);
        topic = new Intent(this, LookPic.class);
        mapIntent = new Intent(this, MapAc.class);
        // Registering the listener before start() means the first fix already updates nowLat and
        // nowLng, which upload later sends when the order is completed.
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);     //注册监听函数
        mLocationClient.start();
    }

    /**
     * Starts the first detail load. When the caller passes a "flag" extra, it also switches to the
     * countdown layout right away, before any data arrives.
     */
    @Override
    protected void initViews() {
        super.initViews();
        time.setColor(1);
        getData();
        // Copies the caller's "id" extra, which is the same order id that getData sends, onto the
        // UseCarList intent.
        intent.putExtra("id", getIntent().getStringExtra("id"));
        if (getIntent().getStringExtra("flag") != null) {
            time.setVisibility(View.VISIBLE);
            line_final.setVisibility(View.VISIBLE);
            linetop.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
        }
    }

    /**
     * Wires every click handler. Most of them branch on text that updateUI wrote, or on state that
     * it stored.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetail.this.finish();
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startO();
            }
        });
        cancel_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's role depends on its label. updateUI sets "联系平台" when the driver is
                // under complaint and "取消订单" in state 1, and any other label does nothing.
                switch (cancel_bill.getText().toString()) {
                    case "联系平台":
                        //客服电话
                        String telStr = getSharedPreferences("phone", MODE_PRIVATE).getString("phone", "0000-00000000");
                        Uri uri = Uri.parse("tel:" + telStr);
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_DIAL);
                        it.setData(uri);
                        startActivity(it);
                        break;
                    case "取消订单":
                        // The cancel dialog is created once and reused. getData then refreshes the
                        // detail while the dialog is open.
                        if (mDialog_cancel == null) {
                            initDialog_cancel();
                        }
                        mDialog_cancel.show();
                        getData();
                        break;
                    default:
                        break;
                }

            }
        });
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        no_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
        // Accepting means paying. The bail, poundage and driver amount from the loaded order are
        // passed to PayCashActivity, tagged "myorder" and "TakeOrder" so that the payment screen
        // knows the context.
        yes_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2.putExtra("DriverAmount", resultBean.getOrder().getBail_amount());
                intent2.putExtra("poundage", resultBean.getOrder().getPoundage());
                intent2.putExtra("ooc", resultBean.getOrder().getDriver_amount());
                intent2.putExtra("getOrderId", oid);
                intent2.putExtra("flag", "myorder");
                intent2.putExtra("OrderOnly", "TakeOrder");//接单
                OrderDetail.this.startActivity(intent2);
            }
        });

        phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the number shown in the view, which updateUI writes only when the order
                // has a sender phone. Otherwise the layout's own text is used.
                String telStr = phone1.getText().toString();
                Uri uri = Uri.parse("tel:" + telStr);
                Intent it = new Intent();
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
        // Retry button of the empty view, shown after any failed load. It simply reloads the
        // detail.
        emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        // The address extras on mapIntent come from the last updateUI run. flag_map 1 marks this
        // button, which sits beside the departure block.
        tomap1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapIntent.putExtra("flag_map", 1);
                startActivity(mapIntent);
            }
        });
        // Same intent as tomap1, but flag_map 2 marks the destination-side button.
        tomap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapIntent.putExtra("flag_map", 2);
                startActivity(mapIntent);
            }
        });

    }

    /**
     * Reloads each time the screen returns to the foreground, for example after payment or
     * evaluation, so that a state change made on another screen appears here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getData();
    }

    /**
     * Loads the order detail. It shows the loading dialog, builds role-dependent parameters, signs
     * them and posts them asynchronously. Success renders the result, and failure shows the empty
     * view.
     */
    private void getData() {
        loadingDialog.show();
        OrderDetailApi orderDetailApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(OrderDetailApi.class);
        OrderDetailParams param = new OrderDetailParams();
        // Type 0 (driver) sends only its own id as driver_id. Type 1 (station) sends its own id as
        // station_id and the viewed driver from the "Driver_Id" extra. Any other type sends
        // neither id.
        if (MyApplication.mUserInfo.getIs_type() == 0) {
            param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        } else if (MyApplication.mUserInfo.getIs_type() == 1) {
            param.setStation_id(MyApplication.mUserInfo.getUserid() + "");
            param.setDriver_id(getIntent().getStringExtra("Driver_Id"));
        }
        param.setOrder_id(getIntent().getStringExtra("id"));
        // The signature is computed from the fields set above, so it must be the last field set
        // before the post map is built.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = orderDetailApi.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                ResultHandler.Handle(OrderDetail.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        loadingDialog.dismiss();
                        Log.i("OrderDetail", result.getResult());
                        // The payload is a JSON string inside BaseResult. It is parsed into the
                        // field so that the click handlers and action methods can reuse it.
                        resultBean = new Gson().fromJson(result.getResult(), OrderDetailBean.class);
                        updateUI(resultBean);
                        emptyView.setVisibility(View.GONE);
                    }

                    // Shows the empty view with its retry button and hides the action bar. Unlike
                    // onError, it leaves the activity open.
                    @Override
                    public void onNetError() {
                        loadingDialog.dismiss();
                        bigbox.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        line_final.setVisibility(View.GONE);
                        emptyView.changeIma(false);
                    }

                    // A server-side error closes the screen through finish(), after the same view
                    // changes that onNetError makes.
                    @Override
                    public void onError(String code, String message) {
                        loadingDialog.dismiss();
                        bigbox.setVisibility(View.VISIBLE);
                        line_final.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.changeIma(false);
                        OrderDetail.this.finish();
                    }

                });
            }

            // Transport failure: shows a toast, hides the action bar and shows the empty view. The
            // activity stays open so that the retry button can be used.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
                bigbox.setVisibility(View.VISIBLE);
                line_final.setVisibility(View.GONE);
                ToastUtil.showToast(OrderDetail.this, " 当前网络不稳定，请稍后再试 ");
                emptyView.setVisibility(View.VISIBLE);
                emptyView.changeIma(false);
            }
        });
    }

    /**
     * 开始/结束 运输
     */
    private void startO() {
        // Dispatches on the start label written by updateUI. Only "开始运输" uses the shared call and
        // callback below. "完成" delegates to upload and "开始订单" to getGoods, and each of those
        // handles its own response. The remaining labels open a screen or a dialog. A label with
        // no case, such as "待确认", does nothing.
        StartOrderApi startOrderApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(StartOrderApi.class);
        CompleteOrderApi completeOrderApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(CompleteOrderApi.class);
        OrderDetailParams param = new OrderDetailParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setOrder_id(getIntent().getStringExtra("id"));
        // The signature covers driver_id and order_id, both set just above.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = null;
        switch (start.getText().toString()) {
            case "开始运输":
                call = startOrderApi.getVcodeResult(CommonUtils.getPostMap(param));
                loadingDialog.show();
                break;
            case "完成":
                // Restarts location updates, then uploads whatever fix the listener last stored.
                // If no fix has arrived yet, nowLat and nowLng still hold 0.0, their default.
                mLocationClient.start();
                upload();
                loadingDialog.show();
                Log.v("订单状态_1", resultBean.getOrder().getState() + "");
                break;
            case "评价":
                // Stops location updates and opens the evaluation screen with the sender's id and
                // the order id.
                mLocationClient.stop();
                Intent intent = new Intent(OrderDetail.this, Order_to_Say.class);
                intent.putExtra("uid", uid);
                intent.putExtra("id", getIntent().getStringExtra("id") + "");
                startActivity(intent);
                break;
            case "查看评价":
                // orderEvaDialog is created in updateUI, so this branch needs a completed load.
                orderEvaDialog.show();
                break;
            case "查看投诉":
                if (complaintDetailDialog != null) {
                    complaintDetailDialog.show();
                }

                break;
            // State 5 shows this label. It reuses the complaint dialog under a different title,
            // and only if the order carried a complaint.
            case "查看详情":
                if (complaintDetailDialog != null) {
                    complaintDetailDialog.changeTitle("查看详情");
                    complaintDetailDialog.show();
                }


                break;
            case "开始订单":
                // getGoods sends the request itself. The loading dialog shown here is dismissed in
                // getGoods' callbacks.
                getGoods();
                loadingDialog.show();
                break;
        }
        // call is set only in the "开始运输" branch, so none of the other labels reach this request.
        if (call != null) {
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(OrderDetail.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            loadingDialog.dismiss();
                            // The label still reads "开始运输" here, because updateUI runs only after
                            // the getData call below.
                            switch (start.getText().toString()) {
                                case "开始运输":
                                    ToastUtil.showToast(OrderDetail.this, " 订单开始成功 ");
                                    break;
                            }
                            getData();
                            emptyView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNetError() {
                            loadingDialog.dismiss();
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.changeIma(false);
                        }

                        @Override
                        public void onError(String code, String message) {
                            loadingDialog.dismiss();
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.changeIma(false);
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(OrderDetail.this, " 当前网络不稳定，请稍后再试 ");
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.changeIma(false);
                }
            });
        }
    }

    /**
     * 拒单
     */
    private void refuse() {
        // Refuses the order whose id came from the last response (oid). On success it updates the
        // header, hides both buttons and closes the screen. Server and network errors are ignored
        // apart from a toast on transport failure.
        RefuseOrderApi refuseOrderApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", this).create(RefuseOrderApi.class);
        EvaOrderParams param = new EvaOrderParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setOrder_id(oid);
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = refuseOrderApi.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(OrderDetail.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtil.showToast(OrderDetail.this, "拒单成功");
                        title.setText("已拒绝");
                        yes_rl.setVisibility(View.GONE);
                        no_ll.setVisibility(View.GONE);
                        finish();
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
                ToastUtil.showToast(OrderDetail.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Renders one order response. It fills the text fields, stores the map extras and ids,
     * recreates the dialogs, picks the title and button labels from the state, lets the complaint
     * flag override them, and rebuilds the picture strip.
     */
    public void updateUI(final OrderDetailBean resultBean) {

        // When the province and city names are equal, the province is left out so that the name is
        // not shown twice. For example, province "A", city "A", area "B" and address "C" give
        // "出发地：ABC".
        if (resultBean.getOrder().getSend_province_name().equals(resultBean.getOrder().getSend_city_name())) {
            from.setText("出发地：" + resultBean.getOrder().getSend_city_name() + resultBean.getOrder().getSend_area_name() + resultBean.getOrder().getSend_address());

        } else {
            from.setText("出发地：" + resultBean.getOrder().getSend_province_name() + resultBean.getOrder().getSend_city_name() + resultBean.getOrder().getSend_area_name() + resultBean.getOrder().getSend_address());

        }
        if (resultBean.getOrder().getRecive_province_name().equals(resultBean.getOrder().getRecive_city_name())) {
            go.setText("目的地：" + resultBean.getOrder().getRecive_city_name() + resultBean.getOrder().getRecive_area_name() + resultBean.getOrder().getRecive_address());
        } else {
            go.setText("目的地：" + resultBean.getOrder().getRecive_province_name() + resultBean.getOrder().getRecive_city_name() + resultBean.getOrder().getRecive_area_name() + resultBean.getOrder().getRecive_address());
        }
        name1.setText("货主：" + resultBean.getOrder().getSend_name());
        name2.setText("收货人：" + resultBean.getOrder().getRecive_name());

        // Without a phone value the view keeps its previous or layout text, and the dial handler
        // then uses that text.
        if (resultBean.getOrder().getSend_phone() != null) {
            MyUtils.setUnderlineText(resultBean.getOrder().getSend_phone(), phone1);
        }
        if (resultBean.getOrder().getRecive_phone() != null) {
            MyUtils.setUnderlineText(resultBean.getOrder().getRecive_phone(), phone2);
        }
        whatcar.setText(resultBean.getOrder().getCartype_name());

        // Each cargo figure is wrapped in a font tag so that only the number is highlighted. A
        // length of 4.2 becomes "长 4.2 米", with 4.2 in the highlight color.
        len.setText(Html.fromHtml("长 <font color='#62c2f2'>" + resultBean.getOrder().getCago_length() + "</font> 米"));
        width.setText(Html.fromHtml("宽 <font color='#62c2f2'>" + resultBean.getOrder().getCago_width() + "</font> 米"));
        height.setText(Html.fromHtml("高 <font color='#62c2f2'>" + resultBean.getOrder().getCago_high() + "</font> 米"));

        wei.setText(Html.fromHtml("单重 <font color='#62c2f2'>" + resultBean.getOrder().getCago_carry() + "</font> 吨"));
        weiall.setText(Html.fromHtml("总重 <font color='#62c2f2'>" + resultBean.getOrder().getCarry() + "</font> 吨"));
        num.setText(Html.fromHtml("数量 <font color='#62c2f2'>" + resultBean.getOrder().getCago_num() + "</font> 件"));
        vo.setText(Html.fromHtml("容量 <font color='#62c2f2'>" + resultBean.getOrder().getCago_volume() + "</font> m³"));
        type.setText(Html.fromHtml("类型 <font color='#62c2f2'>" + resultBean.getOrder().getCago_name() + "</font>"));

        // A missing carpool model is shown as "无" rather than the string "null".
        whatNeed.setText(resultBean.getOrder().getCarpool_model() == null ? "无" : resultBean.getOrder().getCarpool_model());
        howmoney.setText(resultBean.getOrder().getMoney() + "元");
        allmoney.setText(resultBean.getOrder().getDriver_money() + "元");
        // The markup ratio is shown with a percent sign, so 10 becomes "10%".
        addmoney.setText(resultBean.getOrder().getMarkup_ratio() + "%");
        bail_tv.setText(resultBean.getOrder().getDriver_amount()+"元");
        cargo_money_tv.setText(resultBean.getOrder().getSupport_amount()+"元");
        cargo_off_money_tv.setText(resultBean.getOrder().getInsurance_amount()+"元");

        // timedate formats the stored time. substring(0, 16) keeps only the first 16 characters,
        // so the formatted text must be at least that long or a StringIndexOutOfBoundsException is
        // thrown.
        time1.setText(MyUtils.timedate(resultBean.getOrder().getSend_time() + "").substring(0, 16));
        time2.setText(MyUtils.timedate(resultBean.getOrder().getRecive_time() + "").substring(0, 16));
        // Loads the avatars as circles, and uses mine_avbg when a load fails.
        Glide.with(this).load(resultBean.getOrder().getSend_avatar_url())
                .error(R.mipmap.mine_avbg).transform(new GlideCircleTransform(this)).into(head1);
        Glide.with(this).load(resultBean.getOrder().getRecive_avatar_url())
                .error(R.mipmap.mine_avbg).transform(new GlideCircleTransform(this)).into(head2);
        orderNumber.setText("订单号：" + resultBean.getOrder().getOrder_num());
        // Map extras for MapAc. gos and tos copy the full display lines, prefix included, so they
        // must be read after from and go are set.
        mapIntent.putExtra("city_go", resultBean.getOrder().getSend_city_name());
        mapIntent.putExtra("city_to", resultBean.getOrder().getRecive_city_name());
        mapIntent.putExtra("area_go", resultBean.getOrder().getSend_area_name());
        mapIntent.putExtra("area_to", resultBean.getOrder().getRecive_area_name());
        // Stores the sender's id and the order id for evaluation, refusal and acceptance.
        uid = resultBean.getOrder().getSend_user_id() + "";
        oid = resultBean.getOrder().getOrder_id() + "";
        mapIntent.putExtra("go", resultBean.getOrder().getSend_address());
        mapIntent.putExtra("to", resultBean.getOrder().getRecive_address());
        mapIntent.putExtra("gos", from.getText().toString());
        mapIntent.putExtra("tos", go.getText().toString());
        // Driver and car can both be absent. In that case the fields are cleared so that a
        // previous load's plate and brand do not remain.
        if (resultBean.getOrder().getDriver() != null && resultBean.getOrder().getDriver().getCar() != null) {
            pz.setText(resultBean.getOrder().getDriver().getCar().getBrand_name());
            carnumber.setText(resultBean.getOrder().getDriver().getCar().getCar_number());
        } else {
            pz.setText("");
            carnumber.setText("");
        }
        // Creates the complaint dialog only when the response includes a complaint. Otherwise the
        // field keeps any instance built earlier.
        if (resultBean.getOrder().getComplain() != null) {
            complaintDetailDialog = new ComplaintDetailDialog(this, resultBean.getOrder().getComplain());
        }
        orderEvaDialog = new OrderEvaDialog(mBaseActivity, resultBean.getOrder().getOrder_id() + "", resultBean.getOrder().getSend_user_id() + "");
        // Maps the order state to the title, the start label and the button visibility. Views
        // hidden in one case stay hidden on later reloads unless another case shows them again.
        switch (resultBean.getOrder().getState()) {
            case 0:
                // A specific order that is neither refused nor expired shows the countdown and the
                // accept/refuse bar in place of the header.
                if (resultBean.getOrder().getIs_specific() == 1 && resultBean.getOrder().getIs_refuse() == 0 && resultBean.getOrder().getReduce_time() > 0) {
                    time.setVisibility(View.VISIBLE);
                    line_final.setVisibility(View.VISIBLE);
                    linetop.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.GONE);
                    if (resultBean.getOrder().getReduce_time() <= 0) {
                        line_final.setVisibility(View.GONE);
                    } else {
                        time.setTimes(resultBean.getOrder().getReduce_time());
                        line_final.setVisibility(View.VISIBLE);
                    }
                    title.setText("未达成");
                    line1.setBackgroundColor(getResources().getColor(R.color.pop));
                    start.setVisibility(View.GONE);
                } else if (resultBean.getOrder().getIs_refuse() == 1) {
                    title.setText("已拒绝");
                    line1.setBackgroundColor(getResources().getColor(R.color.pop));
                    start.setVisibility(View.GONE);
                    no_ll.setVisibility(View.GONE);
                    yes_rl.setVisibility(View.GONE);
                } else if (resultBean.getOrder().getIs_specific() == 0) {
                    title.setText("未达成");
                    line1.setBackgroundColor(getResources().getColor(R.color.pop));
                    start.setVisibility(View.GONE);
                    no_ll.setVisibility(View.GONE);
                    yes_rl.setVisibility(View.GONE);
                }
                break;
            // State 1 (not started): start reads "开始订单", which calls getGoods, and cancel_bill
            // offers "取消订单".
            case 1:
                title.setText("未开始");
                start.setText("开始订单");
                no_ll.setVisibility(View.GONE);
                yes_rl.setVisibility(View.GONE);
                cancel_bill.setVisibility(View.VISIBLE);
                cancel_bill.setText("取消订单");
                phone1.setVisibility(View.VISIBLE);
                break;
            // State 2 (in transit): start reads "完成", which uploads the location and completes the
            // order, and cancelling is no longer offered.
            case 2:
                title.setText("运输中");
                start.setText("完成");
                no_ll.setVisibility(View.GONE);
                yes_rl.setVisibility(View.GONE);
                cancel_bill.setVisibility(View.GONE);
                phone1.setVisibility(View.VISIBLE);
                break;
            // State 3: the label depends on driver_eva. 0 means not yet evaluated and shows "评价".
            // Any other value switches to "查看评价" and the title "已完成".
            case 3:
                title.setText("待评价");
                if (resultBean.getOrder().getDriver_eva() == 0) {
                    start.setText("评价");
                } else {
                    start.setText("查看评价");
                    title.setText("已完成");
                }
                no_ll.setVisibility(View.GONE);
                yes_rl.setVisibility(View.GONE);
                cancel_bill.setVisibility(View.GONE);
                phone1.setVisibility(View.VISIBLE);
                break;
            case 4:
                title.setText("已取消");
                start.setVisibility(View.GONE);
                line1.setBackgroundColor(getResources().getColor(R.color.pop));
                no_ll.setVisibility(View.GONE);
                yes_rl.setVisibility(View.GONE);
                cancel_bill.setVisibility(View.GONE);
                phone1.setVisibility(View.VISIBLE);
                break;
            case 5:
                title.setText("已关闭");
                start.setVisibility(View.VISIBLE);
                start.setText("查看详情");
                line1.setBackgroundColor(getResources().getColor(R.color.pop));
                no_ll.setVisibility(View.GONE);
                yes_rl.setVisibility(View.GONE);
                cancel_bill.setVisibility(View.GONE);
                phone1.setVisibility(View.VISIBLE);
                break;
            case 6:
                title.setText("待确认");
                start.setText("待确认");
                Log.v("订单状态_2", resultBean.getOrder().getState() + "");
                no_ll.setVisibility(View.GONE);
                yes_rl.setVisibility(View.GONE);
                cancel_bill.setVisibility(View.GONE);
                phone1.setVisibility(View.VISIBLE);
                break;
            case 7:
                title.setText("待取消");
                start.setVisibility(View.GONE);
                no_ll.setVisibility(View.GONE);
                yes_rl.setVisibility(View.GONE);
                cancel_bill.setVisibility(View.GONE);
                phone1.setVisibility(View.VISIBLE);
                // Status "0" means the cancellation request is still unanswered. The driver gets a
                // dialog that cannot be dismissed and must either confirm or file a complaint.
                if (resultBean.getOrder().getOrder_apply_status().equals("0")) {
                    if (mDialog == null) {
                        initDialog();
                    }
                    mDialog.show();
                }
                break;
            // State 8: start reads "开始运输", which goes through StartOrderApi in startO, and
            // cancel_bill stays visible.
            case 8:
                title.setText("订单开始");
                start.setText("开始运输");
                no_ll.setVisibility(View.GONE);
                yes_rl.setVisibility(View.GONE);
                cancel_bill.setVisibility(View.VISIBLE);
                phone1.setVisibility(View.VISIBLE);
                break;
        }
        //0:正常 1: 被投诉 2: 投诉中'
        if (resultBean.getOrder().getIs_complain() == 1) {
            title.setText("被投诉");
            start.setVisibility(View.VISIBLE);
            start.setText("查看投诉");
            cancel_bill.setVisibility(View.VISIBLE);
            cancel_bill.setText("联系平台");
            line1.setBackgroundColor(getResources().getColor(R.color.pop));
        } else if (resultBean.getOrder().getIs_complain() == 2) {
            title.setText("投诉中");
            start.setVisibility(View.VISIBLE);
            start.setText("查看投诉");
            line1.setBackgroundColor(getResources().getColor(R.color.pop));
        }

        // A company id of 0 hides the qy badge; any other id shows it.
        if (resultBean.getOrder().getCompany_id() == 0) {
            qy.setVisibility(View.GONE);
        } else {
            qy.setVisibility(View.VISIBLE);
        }
        if (MyUtils.notNull(resultBean.getOrder().getRemark())) {
            remark.setText(resultBean.getOrder().getRemark());
        }
        // Rebuilds the picture strip from scratch, and removeAllViews keeps a reload from
        // duplicating thumbnails. Each thumbnail captures its own index, so tapping the third one
        // opens LookPic at number 2 over the full list.
        if (resultBean.getOrder().getPic_paths() != null && resultBean.getOrder().getPic_paths().size() != 0) {
            picline.setVisibility(View.VISIBLE);
            picbox.removeAllViews();
            for (int i = 0; i < resultBean.getOrder().getPic_paths().size(); i++) {
                View view = View.inflate(this, R.layout.item_pic, null);
                final ImageView ima = (ImageView) view.findViewById(R.id.item_pic);
                Glide.with(this).load(resultBean.getOrder().getPic_paths().get(i))
                        .error(R.mipmap.mine_avbg).into(ima);
                topic.putExtra("Pic_paths", (Serializable) resultBean.getOrder().getPic_paths());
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


        // The content box is shown only after everything has been filled in.
        bigbox.setVisibility(View.VISIBLE);
    }

    /*获取用户经纬度*/
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    private double nowLat, nowLng;

    /*完成订单*/
    private void upload() {
        MapMessage mapMessage = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(MapMessage.class);
        MapMessageParam param = new MapMessageParam();
        if (resultBean.getOrder().getRecive_province_name().equals(resultBean.getOrder().getRecive_city_name())) {
            param.setAddress(resultBean.getOrder().getRecive_city_name() + resultBean.getOrder().getRecive_area_name() + resultBean.getOrder().getRecive_address());
        } else {
            param.setAddress(resultBean.getOrder().getRecive_province_name() + resultBean.getOrder().getRecive_city_name() + resultBean.getOrder().getRecive_area_name() + resultBean.getOrder().getRecive_address());
        }
        param.setNowLat(nowLat);
        param.setNowLng(nowLng);
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setOrder_id(getIntent().getStringExtra("id"));
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = mapMessage.upMessage(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                ResultHandler.Handle(OrderDetail.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The label still reads "完成" at this point, because getData has not yet
                        // re-rendered the screen.
                        switch (start.getText().toString()) {
                            case "完成":
                                ToastUtil.showToast(OrderDetail.this, " 恭喜你完成订单 ");
                                break;
                        }
                        getData();
                        emptyView.setVisibility(View.GONE);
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
                loadingDialog.dismiss();
                ToastUtil.showToast(OrderDetail.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }


    /**
     * Each of these Retrofit interfaces declares one form-encoded POST relative to the base URL
     * passed to buildRetrofit, and FieldMap sends each map entry as a form field. MapMessage and
     * CompleteOrderApi post to the same path.
     */
    private interface MapMessage {
        @FormUrlEncoded
        @POST("common/orderoperate/driverCompleteOrder")
        Call<BaseResult> upMessage(@FieldMap Map<String, Object> map);

    }

    private interface RefuseOrderApi {
        @FormUrlEncoded
        @POST("common/orderoperate/refuseOrder")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);

    }

    private interface CompleteOrderApi {
        @FormUrlEncoded
        @POST("common/orderoperate/driverCompleteOrder")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    private interface StartOrderApi {
        @FormUrlEncoded
        @POST("common/orderoperate/startOrder")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);

    }


    private interface OrderDetailApi {
        @FormUrlEncoded
        @POST("driver/order/orderDetail")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }


    /**
     * Endpoint used by Sure() to confirm a cancellation requested on the order.
     */
    private interface SureCancel {
        @FormUrlEncoded
        @POST("common/orderoperate/sureCancel")
        Call<BaseResult> sureCancel(@FieldMap Map<String, Object> map);
    }

    /**
     * Endpoint used by Cancel() when the driver cancels from the cancel dialog.
     */
    private interface Cancel {
        @FormUrlEncoded
        @POST("common/orderoperate/operateCancelStataus")
        Call<BaseResult> cancel(@FieldMap Map<String, Object> map);
    }

    /**
     * Confirms the pending cancellation with status "1" for the loaded order, then reloads on
     * success. Failures are ignored.
     */
    private void Sure() {
        SureCancel sureCancel = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(SureCancel.class);
        SureCancelParams params = new SureCancelParams();
        params.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        params.setOrder_id(resultBean.getOrder().getOrder_id() + "");
        params.setStatus("1");
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = sureCancel.sureCancel(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        getData();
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
     * Sends the driver's own cancellation with status "1" through the operateCancelStataus
     * endpoint, then reloads on success so the new state shows. Failures are ignored.
     */
    private void Cancel() {
        Cancel cancel = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(Cancel.class);
        SureCancelParams params = new SureCancelParams();
        params.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        params.setOrder_id(resultBean.getOrder().getOrder_id() + "");
        params.setStatus("1");
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = cancel.cancel(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        getData();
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

    /*开始订单*/
    private void getGoods() {
        GetGoods getGoods = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(GetGoods.class);
        GetGoodsParams params = new GetGoodsParams();
        params.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        params.setOrder_id(resultBean.getOrder().getOrder_id() + "");
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = getGoods.doGetGoods(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        loadingDialog.dismiss();
                        getData();
                    }

                    @Override
                    public void onNetError() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(String code, String message) {
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds the confirm-cancellation dialog once. Because setCancelable(false) blocks back and
     * outside taps, it closes only through confirm or through a successful complaint.
     */
    private void initDialog() {
        mDialog = new Dialog(mBaseActivity, R.style.MyDialog);
        mDialog.setContentView(R.layout.confirm_cancel_waybill);
        mDialog.setCancelable(false);
        sure_cancel = (TextView) mDialog.findViewById(R.id.sure_cancel);
        complain_now = (TextView) mDialog.findViewById(R.id.complain_now);
        sure_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sure();
                mDialog.dismiss();
            }
        });
        complain_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a complaint against the sender of this order. The confirmation dialog
                // closes only when the complaint listener reports success.
                ComplaintUserDialog complaintDialog = new ComplaintUserDialog(mBaseActivity, resultBean.getOrder().getOrder_id() + "", resultBean.getOrder().getSend_user_id() + "");
                complaintDialog.setCompainListener(new ComplaintUserDialog.ComplainListener() {
                    @Override
                    public void success() {
                        mDialog.dismiss();
                    }
                });
                complaintDialog.show();
            }
        });
    }


    /**
     * Builds the driver's cancel dialog. It can be dismissed with back, and offers a cancel
     * request or a call to the sender.
     */
    private void initDialog_cancel() {
        mDialog_cancel = new Dialog(mBaseActivity, R.style.MyDialog);
        mDialog_cancel.setContentView(R.layout.cancel_waybill);
        mDialog_cancel.setCancelable(true);
        cancel = (TextView) mDialog_cancel.findViewById(R.id.cancel_bill);
        contact_user = (TextView) mDialog_cancel.findViewById(R.id.contact_user);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cancel();
                mDialog_cancel.dismiss();
            }
        });
        contact_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //电话
                String telStr = resultBean.getOrder().getSend_phone();
                Uri uri = Uri.parse("tel:" + telStr);
                Intent it = new Intent();
                it.setAction(Intent.ACTION_DIAL);
                it.setData(uri);
                startActivity(it);
            }
        });
    }

    /**
     * Handles broadcasts routed by the base activity. It reloads only when the broadcast's orderid
     * matches the loaded order and returns true to report that it handled the broadcast. Before
     * the first load resultBean is null, so it returns false.
     */
    @Override
    public boolean handleReceive(Context context, Intent intent) {
        if (resultBean != null && intent.getStringExtra("orderid").equals(resultBean.getOrder().getOrder_id() + "")) {
            this.refresh();
            return true;
        }
        return false;
    }
    /**
     * Public entry point that reloads the detail. handleReceive uses it.
     */
    public void refresh() {
        this.getData();
    }

    /**
     * Each fix overwrites the stored latitude and longitude, so upload always sends the most
     * recent one received.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            nowLat = bdLocation.getLatitude();    //获取纬度信息
            nowLng = bdLocation.getLongitude();    //获取经度信息
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    private interface GetGoods {
        @FormUrlEncoded
        @POST("driver/order/driverGetGoods")
        Call<BaseResult> doGetGoods(@FieldMap Map<String, Object> map);

    }
}

/*
 * Screen where a driver or a fleet station enters an amount and a markup percentage, sees the
 * marked-up total update as they type, and submits a bid on an order. Two text watchers recompute
 * total from ed1 and ed2. The getthis click validates both fields and then, depending on the
 * user's is_type, posts either a driver bid or a station bid through Retrofit. Both requests send
 * the amount, the ratio as a fraction and the displayed total, signed through CommonUtils. On
 * success each path shows the shared Suc_dia dialog, and dismissing it opens MainActivity.
 */
package com.ds.wuliu.driver.view.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.OrderDetailParams;
import com.ds.wuliu.driver.params.StationOrderDetailParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.Suc_dia;

import java.math.BigDecimal;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class TalkMoney extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.ed1)
    EditText ed1;
    @InjectView(R.id.talk_money)
    LinearLayout talkMoney;
    @InjectView(R.id.ed2)
    EditText ed2;
    @InjectView(R.id.rate)
    LinearLayout rate;
    @InjectView(R.id.getthis)
    TextView getthis;
    @InjectView(R.id.total)
    TextView total;
   private Intent intent;
    /**
     * One dialog instance, created in findViews, reused by both submit paths; touching outside it
     * does not cancel it.
     */
    Suc_dia dia;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_talk_money);
        dia=new Suc_dia(TalkMoney.this);
        dia.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void addListeners() {
        super.addListeners();
        // ed2 starts at "0", meaning no markup. The watchers are attached after this line, so
        // setting it does not compute a total.
        ed2.setText("0");
        MyUtils.setPricePoint(ed1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getthis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: empty amount, empty rate,
                // zero amount, then a rate above 100. A rate of exactly 100 passes.
                if (ed1.getText().toString().equals("")){
                    ToastUtil.showToast(TalkMoney.this,"请输入金额");
                }else if (ed2.getText().toString().equals("")){
                    ToastUtil.showToast(TalkMoney.this,"请输入比例");
                }else if (Double.parseDouble(ed1.getText().toString())==0){
                    ToastUtil.showToast(TalkMoney.this,"请输入正确的金额");
                }else if (Integer.parseInt(ed2.getText().toString())>100){
                    ToastUtil.showToast(TalkMoney.this,"比例范围为0~100%");
                }else {
                    // is_type 0 submits as a driver and 1 as a fleet station; with any other value
                    // nothing happens once validation passes.
                    if(MyApplication.mUserInfo.getIs_type()==0){
                        getOrder();
                    }else if(MyApplication.mUserInfo.getIs_type()==1){
                        //车队
                        getStationOrder();
                    }

                }
            }
        });

        ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both fields' full text rather than s and treats an empty field as 0,
                // computing amount × (1 + rate/100) rounded half up to two decimals. Example:
                // amount 200 and rate 5 give 200 × 1.05, shown as 210.00.
                BigDecimal decimal=new BigDecimal((Double.parseDouble(ed1.getText().toString().equals("")?"0":ed1.getText().toString()))*
                        ((Double.parseDouble(ed2.getText().toString().equals("")?"0":ed2.getText().toString()))/100+1));
                total.setText(decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the rate is cleared the total copies ed1's raw text without rounding;
                // otherwise the same formula as the ed1 watcher applies, e.g. 150.5 at rate 10
                // shows 165.55.
                if(ed2.getText().toString().equals("")) {
                    total.setText(ed1.getText().toString());
                }else {
                    BigDecimal decimal=new BigDecimal((Double.parseDouble(ed1.getText().toString().equals("")?"0":ed1.getText().toString()))*(Double.parseDouble(ed2.getText().toString())/100+1));
                    total.setText(decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    //车队接单
    private void getStationOrder() {
        // The request path comes from the StationFinish interface and is resolved against this
        // base URL.
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        StationFinish finish = retrofit.create(StationFinish.class);
        // 接口访问参数
        StationOrderDetailParams params = new StationOrderDetailParams();
        // The logged-in user's id is sent as station_id, and the driver is taken from the IdDriver
        // extra; missing int extras become "0".
        params.setStation_id(MyApplication.mUserInfo.getUserid()+"");
        params.setDriver_id(getIntent().getIntExtra("IdDriver",0)+"");
        params.setOrder_id(getIntent().getStringExtra("id"));
        params.setCar_id(getIntent().getIntExtra("carid",0)+"");
        // The percentage is sent as a fraction, so a rate of 5 goes out as "0.05".
        params.setMarkup_ratio(Double.parseDouble(ed2.getText().toString())/100+"");
        params.setMoney(ed1.getText().toString());
        // Sends the total as it is shown on screen, that is, whatever the watchers last computed.
        params.setTotal_money(total.getText().toString());
        // The sign is computed from params, so it is set only after every other field; getPostMap
        // then turns params into the form fields.
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = finish.getStationResult(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler routes the body to onSuccess, onNetError or onError; only
                // onSuccess has a visible effect here.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null && result.getResult() != null) {
                            Log.i("czx", result.getResult());
                        }
                        dia.changeText(  "接单成功", null);
                        dia.show();

                        // The listener runs on any dismissal, including a tap on the dialog's
                        // image, and opens MainActivity with a "flag" extra.
                        dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                startActivity(new Intent(TalkMoney.this,MainActivity.class).putExtra("flag","flag"));
                            }
                        });
                        dia.getIma().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
            }

            // A transport or parsing failure on the station path shows nothing to the user.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // 请求失败, 网络问题, 数据解析问题
            }
        });
    }


    /**
     * Driver bid: same steps as getStationOrder, but it sends the user's id as driver_id, sends no
     * station or driver-extra field, sets the total through setTotalmoney and posts through
     * Finish2.
     */
    private void getOrder() {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
        Finish2 finish = retrofit.create(Finish2.class);
        // 接口访问参数
        OrderDetailParams param = new OrderDetailParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid()+"");
        param.setOrder_id(getIntent().getStringExtra("id"));
        param.setCar_id(getIntent().getIntExtra("carid",0)+"");
        param.setMarkup_ratio(Double.parseDouble(ed2.getText().toString())/100+"");
        param.setMoney(ed1.getText().toString());
        param.setTotalmoney(total.getText().toString());
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult>call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(TalkMoney.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null && result.getResult() != null) {
                            Log.i("czx", result.getResult());
                        }
                        dia.changeText(  "接单成功", null);
                        dia.show();

                        dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                startActivity(new Intent(TalkMoney.this,MainActivity.class).putExtra("flag","flag"));
                            }
                        });
                        dia.getIma().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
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
                // Transport or parsing failures on the driver path show a toast asking the user to
                // try again later.
                ToastUtil.showToast(TalkMoney.this," 当前网络不稳定，请稍后再试 ");
            }
        });

    }

    /**
     * Retrofit service for the driver bid: the params map is sent as form-encoded POST fields to
     * driver/home/bidOrder.
     */
    private interface Finish2{
        @FormUrlEncoded
        @POST("driver/home/bidOrder")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    /**
     * Station counterpart of Finish2: the same kind of form-encoded map is posted to
     * driver/home/stationBidOrder.
     */
    private interface StationFinish{
        @FormUrlEncoded
        @POST("driver/home/stationBidOrder")
        Call<BaseResult> getStationResult(@FieldMap Map<String, Object> params);
    }
}

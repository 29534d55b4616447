/*
 * Screen for recharging or withdrawing the account balance, chosen by the int extra type_cash (1
 * recharge, 2 withdraw). getIntentData must fill type_cash before initViews, which shows the
 * balance, hides the widgets of the other mode, binds the amount grid to moneyList and fetches the
 * preset amounts through getMoney. In recharge mode, a grid tap stores the chosen amount in money.
 * The confirm button then starts payV2, whose worker thread fetches an order string, pays through
 * the Alipay SDK and posts the outcome to mHandler on the main thread. In withdraw mode, the
 * button validates the two inputs and uploadAcount posts them asynchronously.
 */
package com.ds.wuliu.driver.view.Mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.AliOrderBean;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.SelectMoneyResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyGridView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.adapter.SelectMoneyAdapter;
import com.ds.wuliu.driver.aliPay.AuthResult;
import com.ds.wuliu.driver.aliPay.PayResult;
import com.ds.wuliu.driver.params.AliInfoParam;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.params.PayBabyParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.ds.wuliu.driver.view.Mine.money.MyMoney;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 充值／提现
 */
public class ActivityCash extends BaseActivity {

    /**
     * The annotated view fields are filled by ActivityCash$$ViewInjector.inject and stay null
     * until then.
     */
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_title)
    TextView title;
    @InjectView(R.id.cash_text)
    TextView cash_text;
    @InjectView(R.id.edit_cash)
    EditText edit_cash;
    @InjectView(R.id.ll_name)
    LinearLayout ll_name;
    @InjectView(R.id.edit_name)
    EditText edit_name;

    @InjectView(R.id.rg_button)
    RadioGroup rg_button;
    @InjectView(R.id.rb_zfb)
    RadioButton rb_zfb;
    @InjectView(R.id.rb_wx)
    RadioButton rb_wx;
    @InjectView(R.id.button_sure)
    Button button_sure;

    @InjectView(R.id.select_money_grid_view)
    MyGridView myGridView;
    @InjectView(R.id.title_recharge)
    TextView recharge;

    private SelectMoneyAdapter selectMoneyAdapter;
    /**
     * The adapter keeps this same list instance, so getMoney refills it in place and grid clicks
     * change its items directly; replacing the list object would detach it from the grid.
     */
    private List<SelectMoneyResult.ValueBean> moneyList = new ArrayList<>();
    /**
     * True only while exactly one grid item is selected; recharge is refused while it is false.
     */
    private boolean isSelect = false;



    /**
     * Read from the user info and only displayed, never checked against the withdraw amount here.
     */
    private float cash;
    /**
     * Without the extra this is 0, so neither mode's branch in initViews or the confirm handler
     * runs.
     */
    private int type_cash;
    /**
     * When 1, a successful payment closes this screen; otherwise the screen stays open.
     */
    private int bidOrder;

    private LoadingDialog loadingDialog;

    /**
     * Value string of the most recently selected grid item; it is not cleared on deselect, but
     * isSelect then blocks payment.
     */
    private String money;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_cash);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens MyMoney explicitly and then finishes, rather than only finishing.
                startActivity(new Intent(ActivityCash.this, MyMoney.class));
                finish();
            }
        });

        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recharge checks run in order: an amount must be chosen, then a payment method.
                // Only the Alipay radio leads to a payment; the WeChat radio shows a notice.
                if(type_cash == 1) {
                    if (!isSelect)
                        ToastUtil.showToast(ActivityCash.this,
                                "请选择充值金额");
                   else  if (!rb_zfb.isChecked() && !rb_wx.isChecked()) {
                        ToastUtil.showToast(ActivityCash.this,
                                "请选择支付方式");
                    } else if (rb_zfb.isChecked()) {
                        payV2();
                    } else if (rb_wx.isChecked()) {
                        ToastUtil.showToast(ActivityCash.this,
                                "微信支付暂未开通");
                    }
                }else if(type_cash == 2){
                    // Withdraw posts only when both inputs pass checknext.
                    if (checknext()) {
                       uploadAcount();
                    }
                }
            }
        });

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping the selected item deselects it; tapping another clears every selection
                // first, so at most one item is ever selected. Example: with amounts 50 and 100
                // and 50 selected, tapping 100 clears 50, selects 100 and sets money to "100".
                if (moneyList.get(position).isSelected()) {
                    moneyList.get(position).setSelected(false);
                    isSelect = false;
                } else {
                    for (SelectMoneyResult.ValueBean valueBean : moneyList) {
                        if (valueBean.isSelected()) {
                            valueBean.setSelected(false);
                        }
                    }
                    moneyList.get(position).setSelected(true);

                    money = moneyList.get(position).getValue();
                    isSelect = true;
                }

                selectMoneyAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean checknext() {
        // Only the exact text "0" counts as empty, so inputs such as "00" or "0.0" pass this
        // check.
        if (TextUtils.isEmpty(edit_cash.getText().toString()) || edit_cash.getText().toString().equals("0")) {
            ToastUtil.showToast(this, "请输入提现金额");
            return false;
        }
        if (TextUtils.isEmpty(edit_name.getText().toString()) || edit_name.getText().toString().equals("0")) {
            ToastUtil.showToast(this, "请输入支付宝账户");
            return false;
        }
        return true;
    }

    @Override
    protected void getIntentData() {
        type_cash = getIntent().getIntExtra("type_cash", 0);
        bidOrder = getIntent().getIntExtra("bidOrder",0);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Requires MyApplication.mUserInfo to be loaded; a null user info makes this line throw.
        cash = MyApplication.mUserInfo.getRecharge_amount();
        cash_text.setText(Html.fromHtml("当前账户余额" + "<font color='blue' size='24'>" + cash + "</font>" + "元"));
        loadingDialog = new LoadingDialog(this);
        // In recharge mode the grid and payment radios stay visible and the account row and amount
        // input are hidden; withdraw mode does the reverse.
        if (type_cash == 1) {
            title.setText("充值");
            recharge.setText("充值");
            ll_name.setVisibility(View.GONE);
            edit_cash.setVisibility(View.GONE);
        } else if (type_cash == 2) {
            title.setText("提现");
            ll_name.setVisibility(View.VISIBLE);
            rg_button.setVisibility(View.GONE);
            edit_cash.setVisibility(View.VISIBLE);
            myGridView.setVisibility(View.GONE);
        }

        // The adapter is attached before getMoney runs, so the asynchronous result only has to
        // refill moneyList and notify.
        selectMoneyAdapter = new SelectMoneyAdapter(mBaseActivity, moneyList);
        myGridView.setAdapter(selectMoneyAdapter);

        getMoney();
    }



    /**
     * 支付宝支付业务
     */
    public void payV2() {
            // Both the order request and PayTask.payV2 block, so they run on a new thread; every
            // result goes back through mHandler.
            Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                getOrderInfo();
                // A null or empty order string means getOrderInfo's request failed or returned no
                // data, and the handler shows a server error.
                if (orderInfo == null || orderInfo.isEmpty()) {
                    // 未获取到订单信息
                    mHandler.sendEmptyMessage(PAY_FAIL);
                    return;
                }
                PayTask alipay = new PayTask(mBaseActivity);
                // The result map is handed unchanged to mHandler as an SDK_PAY_FLAG message and
                // parsed there.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取支付宝 orderInfo
     */
    private String orderInfo;
    /**
     * Uses call.execute, which blocks the calling thread, so it must run off the main thread, as
     * payV2 does. orderInfo is reset to null before the request, so a failed attempt never reuses
     * an earlier order string.
     */
    private void getOrderInfo() {
        AliPay aliPay = CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/pay/", this).create(AliPay.class);

        AliInfoParam param = new AliInfoParam();
        param.setId(MyApplication.mUserInfo.getUserid() + "");
        // is_type 0 maps to type "1" and is_type 1 maps to "2"; any other value leaves type unset.
        if (MyApplication.mUserInfo.getIs_type() == 0) {
            param.setType("1");
        } else if (MyApplication.mUserInfo.getIs_type() == 1) {
            param.setType("2");
        }
        param.setBody("测试");
        param.setSubject("示例公司用户平台充值");
        param.setOut_trade_no(getOutTradeNo());
        param.setTotal_amount(money);
        // The sign is computed from the fields already set, so it must stay the last setter call;
        // a field set after it would not be covered.
        param.setSign(CommonUtils.getMapParams(param));

        Call<AliOrderBean> call = aliPay.getInfo(CommonUtils.getPostMap(param));
        orderInfo = null;
        try {
            Response<AliOrderBean> response = call.execute();
            AliOrderBean orderBean = response.body();
            if (orderBean != null && orderBean.getData() != null) {
                orderInfo = orderBean.getData().getOrderStr();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("aipay", "err");
        }
    }

    /**
     * 订单号：日期时间加 5 位随机数字，共 15 位
     */
    private static String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        String strRand = "";
        for (int i = 0; i < 5; i++) {
            strRand += String.valueOf((int) (Math.random() * 10));
        }
        // Ten date-time digits plus five random digits give exactly 15 characters, so substring
        // keeps the whole string.
        key = (key + strRand).substring(0, 15);
        return key;
    }

    /**
     * These are message codes for mHandler: payment result, authorisation result and no order
     * information.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int PAY_FAIL = 3;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.v("返回notify_url", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ActivityCash.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if (bidOrder == 1){
                            finish();
                        }

                    } else {
                        Toast.makeText(ActivityCash.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(ActivityCash.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(ActivityCash.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                // Posted by payV2 when no order string was obtained.
                case PAY_FAIL:
                    Toast.makeText(ActivityCash.this,
                            "服务端异常", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    // 提现
    private void uploadAcount(){
        // id and driver_id both carry the user id; the account is taken from edit_name and the
        // amount from edit_cash, both trimmed.
        UpLoadAcount uA = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", this).create(UpLoadAcount.class);
        PayBabyParam payBabyParam = new PayBabyParam();
        payBabyParam.setId(MyApplication.mUserInfo.getUserid() + "");
        payBabyParam.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        if (MyApplication.mUserInfo.getIs_type() == 0){
            payBabyParam.setType("1");
        }else if (MyApplication.mUserInfo.getIs_type() == 1){
            payBabyParam.setType("2");
        }
        payBabyParam.setPay_baby_no(edit_name.getText().toString().trim());
        payBabyParam.setAmount(edit_cash.getText().toString().trim());
        // As in getOrderInfo, the sign is computed only after every other field is set.
        payBabyParam.setSign(CommonUtils.getMapParams(payBabyParam));

        Call<BaseResult> call = uA.getAcount(CommonUtils.getPostMap(payBabyParam));
        // The dialog is shown before enqueue and dismissed in both callbacks, so it closes on
        // success and on failure alike.
        loadingDialog.show();
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                // Only onSuccess acts here: it opens RebateOk and closes this screen.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        startActivity(new Intent(ActivityCash.this, RebateOk.class));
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
                loadingDialog.dismiss();
                ToastUtil.showToast(ActivityCash.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }


    /**
     * 获取数据
     * */
    private void getMoney(){
        // Fetches the preset recharge amounts for this driver and loads them into moneyList for
        // the grid.
        RechargeMoney getServiceMoney = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",mBaseActivity).create(RechargeMoney.class);
        BaseParam baseParam = new BaseParam();
        baseParam.setDriver_id(MyApplication.mUserInfo.getUserid()+"");
        baseParam.setSign(CommonUtils.getMapParams(baseParam));

        Call<BaseResult> call = getServiceMoney.getList(CommonUtils.getPostMap(baseParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result is parsed only when code is "1" and the result string is
                        // non-empty.
                        if (result.getCode().equals("1") && !TextUtils.isEmpty(result.getResult())) {

                            // The list is cleared before parsing, so a response without amounts
                            // leaves the grid empty.
                            if ((moneyList != null) && (moneyList.size() != 0))
                                moneyList.clear();
                            List<SelectMoneyResult.ValueBean> list = new ArrayList<>();
                            HashMap<String, String> map = JSON.parseObject(result.getResult(),
                                    new TypeReference<HashMap<String, String>>() {});
                            // A missing key or a literal "[]" skips parsing. Example: getMoneyList
                            // "[\"50\",\"100\"]" becomes two unselected items with values "50" and
                            // "100".
                            if ((map != null) && map.containsKey("getMoneyList") && !map.get("getMoneyList").toString().equals("[]")) {
                                String[] strings = JSON.parseObject(map.get("getMoneyList").toString(), new TypeReference<String[]>() {});
                                for (int i = 0 ; i < strings.length; i++) {
                                    SelectMoneyResult.ValueBean valueBean = new SelectMoneyResult.ValueBean();
                                    valueBean.setSelected(false);
                                    valueBean.setValue(strings[i]);
                                    list.add(valueBean);

                                }
                            }
                            moneyList.addAll(list);
                            selectMoneyAdapter.notifyDataSetChanged();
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

            // On a transport failure nothing changes, and the grid keeps whatever moneyList
            // already holds.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    // 接口
    private interface AliPay { // ali 支付获取订单
        /**
         * Sent as a form-encoded POST to gotoPay relative to the base URL passed in getOrderInfo;
         * each map entry becomes one form field.
         */
        @FormUrlEncoded
        @POST("gotoPay")
        Call<AliOrderBean> getInfo(@FieldMap Map<String, Object> params);
    }

    /**
     * Used by uploadAcount to post the withdraw request.
     */
    private interface UpLoadAcount{ // 上传账户
        @FormUrlEncoded
        @POST("user/mine/buildPayBaby")
        Call<BaseResult> getAcount(@FieldMap Map<String,Object> parm);

    }

    /**
     * Used by getMoney to fetch the preset amounts.
     */
    private interface RechargeMoney{
        @FormUrlEncoded
        @POST("common/sys/getRecahareMoney")
        Call<BaseResult> getList(@FieldMap Map<String, Object> params);
    }
}

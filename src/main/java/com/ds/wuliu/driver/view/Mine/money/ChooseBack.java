/*
 * Collects a payee name, a bank-card number and a bank type for a withdrawal and forwards them to
 * GetMoney. The two text watchers, the bank row and the bank picker each re-evaluate one rule that
 * colours and enables the next button. Tapping the bank row posts a config request for the key
 * "bank", turns the returned values into rows in listDialog, and the chosen row is written into
 * tv3. The next button checks the card number with MyUtils.isBankNum before starting GetMoney with
 * the three values as extras.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.SaySignBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.SaySignParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ListDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChooseBack extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.ed1)
    EditText ed1;
    @InjectView(R.id.ed2)
    EditText ed2;
    @InjectView(R.id.bank_logo)
    ImageView bankLogo;
    @InjectView(R.id.tv3)
    TextView tv3;
    @InjectView(R.id.choosebank)
    LinearLayout choosebank;
    @InjectView(R.id.next)
    TextView next;
    @InjectView(R.id.banklist)
    ListView banklist;
    /**
     * Created once in findViews and reused by every next tap; putExtra on the same keys replaces
     * earlier values, so each launch carries the latest input.
     */
    private Intent intent;

    private BankListAd saySignAd;
    /**
     * One dialog instance, created in findViews and reused for every bank-list fetch.
     */
    private ListDialog listDialog;

    /**
     * Retrofit service for a form-encoded POST to common/sys/sysConfig, resolved against the base
     * URL given in getData; the BaseResult's result field carries a JSON string.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("common/sys/sysConfig")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }


    /**
     * Inflates the layout and builds the intent and dialog that the listeners set up in
     * addListeners rely on.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_choose_back);
        intent=new Intent(this,GetMoney.class);
        listDialog=new ListDialog(this);

    }

    @Override
    protected void addListeners() {
        super.addListeners();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button rule repeated in all four checks of this class: name longer than one
                // character, card number non-empty, bank type chosen. For example, name "Li" with
                // any card digits and a picked bank enables it, while a one-letter name disables
                // it. Here s is ed1's new text. Change all four copies together.
                if (s.length() > 1 && ed2.getText().toString().length() > 0 && tv3.getText().toString().length() > 0) {
                    next.setBackgroundColor(getResources().getColor(R.color.green_btn));
                    next.setEnabled(true);
                } else {
                    next.setBackgroundColor(getResources().getColor(R.color.text_color_grey4));
                    next.setEnabled(false);
                }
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
                // Same rule, with s now being ed2's new text and ed1 read from the widget.
                if (s.length() > 0 && ed1.getText().toString().length() > 1 && tv3.getText().toString().length() > 0) {
                    next.setBackgroundColor(getResources().getColor(R.color.green_btn));
                    next.setEnabled(true);
                } else {
                    next.setBackgroundColor(getResources().getColor(R.color.text_color_grey4));
                    next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled by lengths alone, so the card number is checked here; on
                // failure a toast is shown and no activity starts.
                if (MyUtils.isBankNum(ed2.getText().toString())){
                    intent.putExtra("name", ed1.getText().toString());
                    intent.putExtra("bank", ed2.getText().toString());
                    intent.putExtra("bank_type", tv3.getText().toString());
                    startActivity(intent);
                }else{
                    ToastUtil.showToast(ChooseBack.this,"银行卡号不正确");
                }

            }
        });
        choosebank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fetch on every tap; the dialog appears only when that request succeeds,
                // independently of the banklist toggle below.
                getData();
                if (banklist.getVisibility() == View.GONE) {
                    banklist.setVisibility(View.VISIBLE);
                } else {
                    banklist.setVisibility(View.GONE);

                }
                // Re-runs the button rule because tv3 may already hold a bank picked earlier.
                if (ed1.length()>1&&ed2.getText().toString().length()>0&&tv3.getText().toString().length()>0){
                    next.setBackgroundColor(getResources().getColor(R.color.green_btn));
                    next.setEnabled(true);
                }else{
                    next.setBackgroundColor(getResources().getColor(R.color.text_color_grey4));
                    next.setEnabled(false);
                }
            }
        });

    }

    private void getData() {
        Finish finish = CommonUtils.buildRetrofit("http://203.0.113.124:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);

        // The key is set before the sign because the sign is computed from param;
        // CommonUtils.getPostMap then turns param into the form fields.
        SaySignParams param = new SaySignParams();
        param.setKey("bank");
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ChooseBack.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        // result.getResult() is a JSON string; each config entry's value becomes
                        // one dialog row, in the order the list holds them.
                        SaySignBean resultBean = new Gson().fromJson(result.getResult(), SaySignBean.class);
                        List<String> list = new ArrayList<>();
                        for (int i=0;i<resultBean.getConfigList().size();i++){
                            list.add(   resultBean.getConfigList().get(i).getValue());
                        }
                        listDialog.addList(list);
                        listDialog.show();
                        listDialog.setToItem(new ListDialog.ToItem() {

                            @Override
                            public void senItem(String text) {
                                // The watchers sit only on ed1 and ed2, so writing the chosen bank
                                // into tv3 triggers nothing and the button rule is re-run here.
                                tv3.setText(text);
                                if (ed1.length()>1&&ed2.getText().toString().length()>0&&tv3.getText().toString().length()>0){
                                    next.setBackgroundColor(getResources().getColor(R.color.green_btn));
                                    next.setEnabled(true);
                                }else{
                                    next.setBackgroundColor(getResources().getColor(R.color.text_color_grey4));
                                    next.setEnabled(false);
                                }
                            }
                        });

                    }

                    // onNetError and onError do nothing, so those outcomes leave the screen
                    // unchanged with no dialog shown.
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String r_code, String content) {

                    }
                });
            }


            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A failed request, such as one with no connection, only shows a retry toast.
                ToastUtil.showToast(ChooseBack.this, " 当前网络不稳定，请稍后再试 ");

            }
        });
    }


}

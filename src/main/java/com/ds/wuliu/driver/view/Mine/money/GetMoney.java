/*
 * Withdrawal screen: it shows the stored balance and one payout account, picked from the launching
 * intent, and sends the entered amount to the server. Whether the zfb extra is present decides
 * which of the two account panels stays visible in initViews. withdrawMoney later reads that
 * visibility again to choose the account type and fields, so the panel state is the shared record
 * of the chosen account. The commit button checks the amount first, and the two change links open
 * ZfborBank and close this screen so another account can be picked.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.MoneyListParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class GetMoney extends BaseActivity {

    ImageView back;
    EditText how_money;
    TextView now_money;
    TextView commit;
    /**
     * These seven fields are filled by GetMoney$$ViewInjector.inject and cleared by its reset; the
     * other four are looked up in findViews.
     */
    @InjectView(R.id.zh1)
    TextView zh1;
    @InjectView(R.id.change1)
    TextView change1;
    @InjectView(R.id.zfb)
    RelativeLayout zfb;
    @InjectView(R.id.type)
    TextView type;
    @InjectView(R.id.zh2)
    TextView zh2;
    @InjectView(R.id.change2)
    TextView change2;
    @InjectView(R.id.bank)
    RelativeLayout bank;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_get_money);

        back = (ImageView) findViewById(R.id.back);
        how_money = (EditText) findViewById(R.id.editText);
        now_money = (TextView) findViewById(R.id.now_money);
        commit = (TextView) findViewById(R.id.commit);
        // MyUtils.setPricePoint is applied to the amount box right after the layout is set, so it
        // is in place before any input arrives.
        MyUtils.setPricePoint(how_money);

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

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a non-empty amount above the balance is rejected first,
                // then an empty or zero amount, and only what passes both is sent. With a balance
                // of 30, an input of 50 stops here, 0 falls to the next check, and 20 goes on to
                // withdrawMoney.
                if (!how_money.getText().toString().equals("") && Float.parseFloat(how_money.getText().toString()) > MyApplication.mUserInfo.getBalance()){
                    ToastUtil.showToast(GetMoney.this,"余额不足请重新输入");
                }else {
                    if (how_money.getText().toString().equals("")||Double.parseDouble(how_money.getText().toString())==0){
                        ToastUtil.showToast(GetMoney.this,"请输入正确的金额");
                    }else {
                        withdrawMoney();
                    }
                }

            }
        });

        change1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetMoney.this,ZfborBank.class));
                finish();
            }
        });
        change2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetMoney.this,ZfborBank.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The balance comes from MyApplication.mUserInfo as it was when the screen opened; nothing
        // here refetches it.
        now_money.setText("账户余额"+MyApplication.mUserInfo.getBalance());
        if (MyUtils.notNull(getIntent().getStringExtra("zfb"))){
            bank.setVisibility(View.GONE);
            zh1.setText(getIntent().getStringExtra("zfb")+"("+getIntent().getStringExtra("name")+")");

        }else {
            zfb.setVisibility(View.GONE);
            type.setText(getIntent().getStringExtra("bank_type"));
            // Keeps the bank extra from index 12 on, so a 16-character card number shows its last
            // four characters between the prefix and suffix labels.
            zh2.setText("尾号"+getIntent().getStringExtra("bank").substring(12)+"储蓄卡");
        }
    }
    private interface Finish {
        @FormUrlEncoded
        @POST("driver/my/widthdrawMoney")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    private void withdrawMoney() {
        Finish finish = CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/", mBaseActivity).create(Finish.class);
        MoneyListParams param = new MoneyListParams();
        param.setDriver_id(""+MyApplication.mUserInfo.getUserid());
        param.setPrice(how_money.getText().toString());
        // The type, bank and account values all follow the zfb panel: visible gives type 1 with
        // the name and zfb extras, hidden gives type 2 with the bank_type and bank extras.
        param.setType(zfb.getVisibility()==View.VISIBLE?"1":"2");
        param.setBank(zfb.getVisibility()==View.VISIBLE?getIntent().getStringExtra("name"):getIntent().getStringExtra("bank_type"));
        param.setAccount(zfb.getVisibility()==View.VISIBLE?getIntent().getStringExtra("zfb"):getIntent().getStringExtra("bank"));

        // The sign is computed from the params as filled so far, so every other field has to be
        // set before this line.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        // Commit stays disabled while the request is in flight to block a second submit, and both
        // onResponse and onFailure turn it back on.
        commit.setEnabled(false);
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                commit.setEnabled(true);
                ResultHandler.Handle(GetMoney.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Only a successful result opens FinishGetMoney, and this screen is not
                        // finished, so it stays beneath it.
                        startActivity(new Intent(GetMoney.this, FinishGetMoney.class));
                    }

                    @Override
                    public void onError(String code, String message) {
                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                commit.setEnabled(true);
                ToastUtil.showToast(GetMoney.this, " 当前网络不稳定，请稍后再试 ");
            }

        });
    }
}

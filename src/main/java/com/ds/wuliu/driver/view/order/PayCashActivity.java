/*
 * Shows a price breakdown taken from float intent extras and then moves on. initViews fills the
 * deposit, fee, cost-breakdown and total texts, and the next button forwards the order id to
 * either the quote screen or the car-selection screen. The three insurance rows only show a toast.
 * Views are bound to the fields through their @InjectView ids.
 */
package com.ds.wuliu.driver.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.view.Base.BaseActivity;

public class PayCashActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView goback;
    @InjectView(R.id.all_price_tv)
    TextView all_price;//总费用

    @InjectView(R.id.button_next)
    Button next;
    @InjectView(R.id.bail_tv)
    TextView bail_tv;//保证金
    @InjectView(R.id.bail_tv1)
    TextView pound_tv;//手续费
    @InjectView(R.id.bail_tv2)
    TextView ooc;//费用组成

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.receive_order_layout_1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A positive DriverAmount selects the breakdown path; a missing extra reads as 0 and takes
        // the fixed fallback texts, which leave pound_tv and ooc as the layout sets them.
        if (getIntent().getFloatExtra("DriverAmount",0)>0){
            float driveramount=getIntent().getFloatExtra("DriverAmount",0);
            float poundage=getIntent().getFloatExtra("poundage",0);
            float oocv=getIntent().getFloatExtra("ooc",0);
            ooc.setText("￥"+oocv);
            bail_tv.setText("￥"+driveramount);
            pound_tv.setText("￥"+poundage);
            // The total is the float sum of the three extras, printed the way Java prints a float:
            // DriverAmount 100, poundage 1.5 and ooc 20 show ￥121.5.
            all_price.setText("￥"+(getIntent().getFloatExtra("DriverAmount",0)+poundage+oocv));
        }else {
            bail_tv.setText("￥100");
            all_price.setText("￥101");
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No OrderOnly extra leads to QuotePriceActivity; any value, even an empty string,
                // leads to SelectCarActivity and passes OrderOnly on. getOrderId is forwarded in
                // both cases, and this activity is not finished.
                if (getIntent().getStringExtra("OrderOnly")==null){
                    startActivity(new Intent(PayCashActivity.this,QuotePriceActivity.class).putExtra("getOrderId",getIntent().getStringExtra("getOrderId")));
                }else {
                    startActivity(new Intent(PayCashActivity.this,SelectCarActivity.class).putExtra("getOrderId",getIntent().getStringExtra("getOrderId")).putExtra("OrderOnly",getIntent().getStringExtra("OrderOnly")));
                }
            }
        });
    }

    /**
     * All three insurance rows show the same toast, and clicks reach this method through the
     * listeners set in the view injector.
     */
    @OnClick({R.id.layout_insurance_1, R.id.layout_insurance_2, R.id.layout_insurance_3})
    public void layoutClick(View v) {

        switch (v.getId()) {

            case R.id.layout_insurance_1:
                ToastUtil.showToast(mBaseActivity, "目前暂不提供购买！");
                break;
            case R.id.layout_insurance_2:
                ToastUtil.showToast(mBaseActivity, "目前暂不提供购买！");
                break;
            case R.id.layout_insurance_3:
                ToastUtil.showToast(mBaseActivity, "目前暂不提供购买！");
                break;
        }

    }
}

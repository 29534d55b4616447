/*
 * Screen where the driver types a quote amount and then moves on to choosing a car. findViews sets
 * the receive_order_layout_2 layout and addListeners wires the back and next buttons, so goback,
 * next and quote_price must already be bound to that layout's views when addListeners runs. The
 * next button forwards the typed price, together with the order id this screen was started with,
 * to SelectCarActivity.
 */
package com.ds.wuliu.driver.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.view.Base.BaseActivity;

/**
 * 司机报价
 */

public class QuotePriceActivity extends BaseActivity {
    @InjectView(R.id.back)
    ImageView goback;
    @InjectView(R.id.button_next)
    Button next;
    @InjectView(R.id.all_price_tv)
    EditText quote_price;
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
        setContentView(R.layout.receive_order_layout_2);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyUtils.notNull decides whether the text counts as entered; when it does not, a
                // toast asks for the amount and the screen stays put.
                if (!MyUtils.notNull(quote_price.getText().toString())){
                        ToastUtil.showToast(mBaseActivity,"请输入报价金额");
                }else {
                    // The price is passed as the raw field text without parsing, and getOrderId is
                    // copied from this screen's own intent, so it arrives as null if this screen
                    // was started without it.
                    startActivity(new Intent(QuotePriceActivity.this,SelectCarActivity.class).
                            putExtra("Price",quote_price.getText().toString()).
                            putExtra("getOrderId",getIntent().getStringExtra("getOrderId")));
                }
            }
        });
    }

}

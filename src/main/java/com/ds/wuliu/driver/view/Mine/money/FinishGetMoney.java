/*
 * Shows withdrawal progress as one to three completed steps chosen by the "state" extra, and picks
 * where back navigation goes from the "flag" extra. getIntentData must fill state before initViews
 * switches on it. The back icon and the system back key share one rule: either just finish, or
 * open MyMoney first and then finish.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.view.Base.BaseActivity;

public class FinishGetMoney extends BaseActivity {
    ImageView back, ima1, ima2, ima3;
    TextView tv1, tv2, tv3;
    /**
     * Step count as a string: "0", "1" or "2" mark one, two or three steps done; any other value
     * leaves every icon unchanged.
     */
    String state = "";
    String flag = "";

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_finish_get_money);
        back = (ImageView) findViewById(R.id.back);
        ima1 = (ImageView) findViewById(R.id.im1);
        ima2 = (ImageView) findViewById(R.id.im2);
        ima3 = (ImageView) findViewById(R.id.im3);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);


    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // When MyUtils.notNull rejects the extra, state becomes "0", so at least the first step
        // shows as done.
        state = getIntent().getStringExtra("state");
        if (!MyUtils.notNull(state)) {
            state = "0";
        }
        // Kept as given and possibly null, which is why both back handlers null-check it.
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each case also marks the earlier steps; for example "1" sets im1 and im2 to done and
        // turns tv2 green.
        switch (state) {
            case "0":
                ima1.setImageResource(R.mipmap.done);
                break;
            case "1":
                ima1.setImageResource(R.mipmap.done);
                ima2.setImageResource(R.mipmap.done);
                tv2.setTextColor(getResources().getColor(R.color.green_text));
                break;
            case "2":
                ima1.setImageResource(R.mipmap.done);
                ima2.setImageResource(R.mipmap.done);
                ima3.setImageResource(R.mipmap.done);
                tv2.setTextColor(getResources().getColor(R.color.green_text));
                tv3.setTextColor(getResources().getColor(R.color.green_text));
                break;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "flag" returns to the previous screen; any other value, or
                // none, starts MyMoney and then closes this screen.
                if (flag != null && flag.equals("flag")) {
                    finish();
                } else {
                    startActivity(new Intent(FinishGetMoney.this, MyMoney.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon; keep both handlers in step.
        if (flag != null && flag.equals("flag")) {
            finish();
        } else {
            startActivity(new Intent(FinishGetMoney.this, MyMoney.class));
            finish();
        }
    }
}

/*
 * Confirmation screen shown after a withdrawal request. Its single button opens ActivityCash with
 * type_cash 2 and closes this screen.
 */
package com.ds.wuliu.driver.view.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Base.BaseActivity;

/**
 * 提现申请
 */

public class RebateOk extends BaseActivity {

    /**
     * This field is filled only through the Butter Knife injector; nothing here calls
     * findViewById.
     */
    @InjectView(R.id.button_back)                  //我知道了 按钮回到提现页面
    Button button_back;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.rebate_ok);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() after the start removes this confirmation from the back stack, so Back
                // from the cash page does not come back here.
                startActivity(new Intent(RebateOk.this, ActivityCash.class).putExtra("type_cash", 2));
                finish();
            }
        });
    }
}

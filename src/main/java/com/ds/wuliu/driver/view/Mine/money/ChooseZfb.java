/*
 * Collects a name and an account value for a withdrawal and opens GetMoney with them as the "name"
 * and "zfb" extras. Two text watchers keep the next button green and enabled only while the name
 * has more than one character and the account is non-empty. The back icon just finishes the
 * screen.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Base.BaseActivity;

public class ChooseZfb extends BaseActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.ed1)
    EditText ed1;
    @InjectView(R.id.ed2)
    EditText ed2;
    @InjectView(R.id.next)
    TextView next;
    /**
     * Built once in findViews and reused, so repeated taps resend the latest text under the same
     * extra keys.
     */
    Intent intent;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_choose_zfb);
        intent = new Intent(this, GetMoney.class);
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
                // s is ed1's new text; for example name "Li" with any account enables the button,
                // while "L" disables it.
                if (s.length() > 1 && ed2.getText().toString().length() > 0) {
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
                // Mirror of the ed1 check with s being ed2's text, so editing either field
                // re-evaluates both conditions.
                if (s.length() > 0 && ed1.getText().toString().length() > 1) {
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
                // The texts are sent as typed; the length rule in the watchers is the only gate
                // before this tap.
                intent.putExtra("name", ed1.getText().toString());
                intent.putExtra("zfb", ed2.getText().toString());
                startActivity(intent);
            }
        });
    }
}

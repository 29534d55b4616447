/*
 * Lets the user choose between two payout options, each row opening its own screen, while the back
 * icon goes to the money screen. The three views are set by field injection rather than
 * findViewById, so they must already be bound when addListeners uses them.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Base.BaseActivity;

public class ZfborBank extends BaseActivity {
	@InjectView(R.id.back)
	ImageView back;
	@InjectView(R.id.zfb)
	LinearLayout zfb;
	@InjectView(R.id.bank)
	LinearLayout bank;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		super.findViews(savedInstanceState);
		setContentView(R.layout.activity_zfbor_bank);
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back opens the money screen as a new activity instead of finishing this one.
				startActivity(new Intent(ZfborBank.this, MyMoney.class));
			}
		});
		zfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(ZfborBank.this, ChooseZfb.class));
			}
		});
		bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(ZfborBank.this, ChooseBack.class));
			}
		});
	}
}

/*
 * Top-anchored dialog with three options. Each option reports a fixed type code through Choose (2,
 * 3 and 4) and then closes. Back also reports 2 before closing, the same as the first option. The
 * four RelativeLayout buttons are exposed only through getters, and no listener is attached to
 * them here.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.R;

public class GetWant extends BaseDialog {
	private RelativeLayout btn1;
	private RelativeLayout btn2;
	private RelativeLayout btn3;
	private RelativeLayout btn4;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	Choose choose;
	Context context;

	public RelativeLayout getBtn1() {
		return btn1;
	}

	public RelativeLayout getBtn2() {
		return btn2;
	}

	public RelativeLayout getBtn3() {
		return btn3;
	}

	public RelativeLayout getBtn4() {
		return btn4;
	}

	/**
	 * choose must be non-null, since every option and the back key call it.
	 */
	public GetWant(Context context, Choose choose) {
		super(context, R.style.photodialog);
		this.choose = choose;
		this.context = context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_want;
	}

	@Override
	protected void findViews() {
		tv1 = (TextView) findViewById(R.id.all);
		tv2 = (TextView) findViewById(R.id.unstart);
		tv3 = (TextView) findViewById(R.id.doing);
		btn1 = (RelativeLayout) findViewById(R.id.btn1);
		btn2 = (RelativeLayout) findViewById(R.id.btn2);
		btn3 = (RelativeLayout) findViewById(R.id.btn3);
		btn4 = (RelativeLayout) findViewById(R.id.btn4);

	}

	@Override
	protected void setWindowParam() {
		setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP, 0);

		addLi();
	}

	private void addLi() {
		// tv1 sends 2, tv2 sends 3 and tv3 sends 4; the caller decides what each code means.
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					choose.chooce(2);
				GetWant.this.dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					choose.chooce(3);
				GetWant.this.dismiss();
			}
		});
		tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					choose.chooce(4);
				GetWant.this.dismiss();
			}
		});
	}

	public interface Choose {
		void chooce(int type);
	}

	/**
	 * Back counts as picking the first option, so closing the dialog this way still hands the
	 * caller a code.
	 */
	@Override
	public void onBackPressed() {
			choose.chooce(2);
		dismiss();
	}
}

/*
 * Shows a countdown of seconds as text, ticking once a second on the main thread through a Handler
 * that reposts itself. setTimes starts or restarts the count, and stop halts the ticking after one
 * last redraw. Detaching from the window removes any pending tick. Once the count passes zero, the
 * view shows a timeout label and turns red, as do the two views given to setViews.
 */
package com.ds.wuliu.driver.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ds.wuliu.driver.R;

public class TimeTextView extends AppCompatTextView{
	/**
	 * 剩余秒数，每秒减一
	 */
	long Time;
	private boolean run = true;

	/**
	 * Only whether this is nonzero matters: for positive times it picks white text instead of the
	 * default amber.
	 */
	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	@SuppressLint("NewApi")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// After stop(), the next tick draws the current value once and posts no
					// further tick.
					if (run) {
						if (Time > 0) {
							TimeTextView.this.setText(dealCountTime(Time));
						} else {
							TimeTextView.this.setText("已超时");
							TimeTextView.this.setTextColor(getResources().getColor(R.color.red));
						}
						// Time keeps falling below zero. Trace: Time 1 shows "1秒" and becomes 0;
						// the next tick shows the timeout label and becomes -1, so the -1 check
						// turns the two extra views red on that tick only.
						Time--;
						if (Time == -1){
							if (mainView !=  null) {
								mainView.setTextColor(getResources().getColor(R.color.red));
							} if (hintView != null) {
								hintView.setTextColor(getResources().getColor(R.color.red));

							}
						}

						handler.sendEmptyMessageDelayed(0, 1000);
					} else {
						TimeTextView.this.setText(dealCountTime(Time));
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeMessages(0);
	}

	/**
	 * @param context
	 */
	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public void setTimes(long times) {
		run = true;
		Time = times;
		// Clearing queued ticks first stops repeated calls from running two chains of ticks, which
		// would count down at double speed.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	public void stop(){
		run = false;
	}

	/**
	 * Formats seconds as days, hours, minutes and seconds, dropping leading units that are zero:
	 * 90061 gives "1天1时1分1秒" and 125 gives "2分5秒". Negative values turn the text red, and only the
	 * leading unit keeps its minus sign: -125 gives "-2分5秒".
	 */
	private String dealCountTime(long time) {
		String text = "";
		if(time < 0){
			setTextColor(Color.RED);
			if ((-time / (60 * 60 * 24)) != 0){
				text = time / (60 * 60 * 24) + "天" + -(time / 3600) % 24 + "时" + -(time % 3600) / 60 + "分" + -(time % 3600) % 60 + "秒";
			} else if ((-time / 3600) != 0){
				text =  time / 3600 + "时" + -(time % 3600) / 60 + "分" + -(time % 3600) % 60 + "秒";
			} else if ((-time / 60) != 0){
				text =  (time  / 60)  + "分" + -(time  % 60 ) + "秒";
			} else{
				text =  time % 60  + "秒";
			}
		}else{
			if (color != 0)
				setTextColor(Color.WHITE);
			else
				setTextColor(0xffe1a042);
			if((time / 86400) != 0){
				text = time / 86400 +"天"+ (time % 86400) / 3600+ "时" + (time % 3600) / 60 +"分"+ (time % 3600) % 60 +"秒";
			}else if((time / 3600) != 0){
				text = time / 3600+ "时" + (time % 3600) / 60 +"分"+ (time % 3600) % 60 +"秒";
			}else if ((time / 60) != 0){
				text = (time / 60) + "分" + (time % 60) + "秒";
			}else{
				text = time + "秒";
			}
		}
		return text;
	}

	private TextView mainView;
	private TextView hintView;
	public void setViews(TextView main, TextView hint){
		mainView = main;
		hintView = hint;
	}
}

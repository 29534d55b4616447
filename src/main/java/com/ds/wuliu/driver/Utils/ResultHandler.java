/*
 * Interprets a BaseResult from a network call and routes it to an OnHandleListener. Code "1" means
 * success, any other code is an error shown as a toast and reported through onError, and a null
 * result is treated as a network failure. The two full variants differ in which code sends the
 * user to the login screen (100 or 105) and in how the error message is chosen. The shorter
 * overloads always turn toasts on and forward to these two.
 */
package com.ds.wuliu.driver.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.view.Login.NewLoginActivity;

/**
 * Result工具类
 * 
 */
public class ResultHandler {

	public interface OnHandleListener<T> {
		void onSuccess(T result);

		void onNetError();

		void onError(String code, String msg);
	}

	/**
	 * Empty base class, so callers override only the callbacks they need.
	 */
	public static class SimpleOnHandleListener<T> implements OnHandleListener<T> {

		@Override
		public void onSuccess(T result) {

		}

		@Override
		public void onNetError() {

		}

		@Override
		public void onError(String code, String msg) {
		}

	}

	/**
	 * 对返回实体的统一判断浏览
	 * 
	 * @param context
	 * @param result
	 * @param resultOk
	 */
	public static <T extends BaseResult> void Handle(Context context, T result,
			OnHandleListener<T> resultOk) {
		Handle(context, result, true, resultOk);
	}

	public static <T extends BaseResult> void Handle(Context context, T result,
			OnHandleListener<T> resultOk,boolean isFinish) {
		Handle(context, result, true, resultOk,isFinish);
	}
	
	/**
	 * 对返回实体的统一判断浏览
	 * 
	 * @param context
	 * @param result
	 * @param ToastShort 是否显示提示信息
	 */
	public static <T extends BaseResult> void Handle(Context context, T result,
			boolean ToastShort, OnHandleListener<T> resultOk) {
		if (result != null) {
			Log.d("resultHandler", "---result:" + GsonTools.createGsonString(result));
			if (result.getCode().equals("1")) {
				if (resultOk != null) {
					resultOk.onSuccess(result);
				}
			} else {
				// These two messages produce no short toast, but the error callback below still
				// runs for them.
				if (ToastShort
						&& (!result.getMessage().equals("用户不存在") && !result
								.getMessage().equals("缺少参数"))) {
					Toast.makeText(context, "   " + result.getMessage() + "   ",
							Toast.LENGTH_SHORT).show();
				}
				// Code 100 shows the message as a long toast and opens login; the listener gets no
				// callback.
				if (result.getCode().equals("100")) {
					Toast.makeText(context, result.getMessage(),
							Toast.LENGTH_LONG).show();
					goToLogin(context,false);
				} else {
					if (resultOk != null) {
						// A nested JSON string in result is parsed as another BaseResult. When its
						// code is present and not "0", its message replaces the outer one, while
						// the outer code is still passed. For example, outer code "2" with nested
						// {"code":"5","message":"m"} calls onError("2", "m").
						if(TextUtils.isEmpty(result.getResult())) {
							resultOk.onError(result.getCode(), result.getMessage());
						}else{
							BaseResult resultBean=GsonTools.changeGsonToBean(result.getResult(),BaseResult.class);
							if(resultBean!=null&&resultBean.getCode()!=null&&!resultBean.getCode().equals("0")) {
								resultOk.onError(result.getCode(), resultBean.getMessage());
							}else {
								resultOk.onError(result.getCode(), result.getMessage());
							}
						}
					}
				}
			}
		} else {
			// onNetError runs before the toast; a null listener only skips the callback.
			if (resultOk != null) {
				resultOk.onNetError();
			}
			if (ToastShort) {
				Toast.makeText(context, "     网络连接失败，请稍后再试     ",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public static <T extends BaseResult> void Handle(Context context, T result,
			boolean ToastShort, OnHandleListener<T> resultOk,boolean isFinish) {
		if (result != null) {
			Log.d("resultHandler", "---result:" + GsonTools.createGsonString(result));
			if (result.getCode().equals("1")) {
				if (resultOk != null) {
					resultOk.onSuccess(result);
				}
			} else {
				if (ToastShort) {
					Toast.makeText(context, "   " + result.getMessage() + "   ",
							Toast.LENGTH_SHORT).show();
				}
				// In this variant code 105, not 100, opens login, after the short toast above has
				// already shown.
				if (result.getCode().equals("105")) {
					goToLogin(context,isFinish);
				} else {
					// This message ends handling with no error callback, although the toast has
					// already appeared.
					if (result.getMessage().equals("缺少参数")) {
						return;
					}
					if (resultOk != null) {
						resultOk.onError(result.getCode(), result.getMessage());
					}
				}
			}
		} else {
			if (resultOk != null) {
				resultOk.onNetError();
			}
			if (ToastShort) {
				Toast.makeText(context, "     网络连接失败，请稍后再试     ",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static void goToLogin(Context context,boolean isFinish) {
		Intent intent = new Intent(context, NewLoginActivity.class);
		// CLEAR_TOP brings back an existing login Activity and clears those above it. NEW_TASK
		// lets a non-Activity context start it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception ex) {

		}
	}
}

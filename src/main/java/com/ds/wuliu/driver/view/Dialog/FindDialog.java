/*
 * Top-anchored filter dialog in which the driver picks a car type from a grid loaded from the
 * server and fills in three text fields. findViews starts the car type request. When it succeeds,
 * a CarTypeAd fills the grid, and its IsChooce callback hides the text-field box on true and shows
 * it on false. Confirm passes the selected type and the three texts through Isok; cancel passes
 * four nulls so the caller can tell the two apart.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.TypeBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.view.Home.CarTypeAd;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class FindDialog extends BaseDialog {
	TextView yes;
	TextView no;
	GridView gv;
	EditText ed1, ed2, ed3;
	RelativeLayout ed_box;
	/**
	 * Null until the car type request succeeds; confirm reads it only after checking for null.
	 */
	CarTypeAd ad;
	/**
	 * Receives the outcome of both buttons.
	 */
	Isok isok;
	
	public FindDialog(Context context) {
		super(context, R.style.photodialog);
		mContext = context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_find;
	}

	@Override
	protected void findViews() {
		yes = (TextView) findViewById(R.id.yes);
		no = (TextView) findViewById(R.id.no);
		gv = (GridView) findViewById(R.id.gv_type);
		ed1 = (EditText) findViewById(R.id.ed1);
		ed2 = (EditText) findViewById(R.id.ed2);
		ed3 = (EditText) findViewById(R.id.ed3);
		ed_box = (RelativeLayout) findViewById(R.id.ed_box);
		// The car type request starts as soon as the views are bound, before the dialog's window
		// is configured.
		initViews();
	}

	public void initViews() {
		addCarType();
	}

	@Override
	protected void setWindowParam() {
		// Full width, height wrapping the content, pinned to the top of the screen.
		setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP, 0);

		addLi();
	}
	
	public void setIsok(Isok isok){
		this.isok = isok;
	}

	private void addLi() {
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setIsok must have been called. Until the car type list has loaded, ad is null
				// and no car type is chosen.
				isok.isok(ad == null ? "" : ad.select, ed1.getText().toString(), ed2.getText()
						.toString(), ed3.getText().toString());
				FindDialog.this.dismiss();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Four nulls mark a cancel, unlike confirm, which always passes the three field
				// texts as strings.
				isok.isok(null, null, null, null);
				FindDialog.this.dismiss();
			}
		});
	}
	
	public interface Isok{
		void isok(String s, String s1, String s2, String s3);
	}
	
	/**
	 * Posts a form-encoded field map to the car type list endpoint.
	 */
	private interface Finish {
		@FormUrlEncoded
		@POST("common/sys/cartypeList")
		Call<BaseResult> getVcodeResult(
				@FieldMap Map<String, Object> params);
	}
	
	private void addCarType() {
		Finish finish = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mContext)
				.create(Finish.class);
		// A param carrying only its sign, which is computed over the param itself before being
		// set.
		BaseParam param = new BaseParam();
		param.setSign(CommonUtils.getMapParams(param));
		Call<BaseResult> call = finish.getVcodeResult(CommonUtils
				.getPostMap(param));
		call.enqueue(new Callback<BaseResult>() {

			@Override
			public void onResponse(Call<BaseResult> call,
										   Response<BaseResult> response) {
				ResultHandler.Handle(mContext, response.body(),
						new ResultHandler.OnHandleListener<BaseResult>() {
							@Override
							public void onSuccess(BaseResult result) {
								// A null result or payload skips building the adapter, so ad stays
								// null and the grid stays empty.
								if(result!=null&&result.getResult()!=null){
									Log.i("czx", result.getResult());
								TypeBean resultBean = new Gson().fromJson(
										result.getResult(), TypeBean.class);
								ad = new CarTypeAd(mContext,
										resultBean);
								ad.setIsChooce(new CarTypeAd.IsChooce(){

									@Override
									public void isChooce(boolean b) {
										if(b){
											ed_box.setVisibility(View.GONE);
										}else{
											ed_box.setVisibility(View.VISIBLE);
										}
									}});
								gv.setAdapter(ad);
								}
							}

							@Override
							public void onNetError() {
							}

							@Override
							public void onError(String code, String message) {
							}
						});
			}

			@Override
			public void onFailure(Call<BaseResult> call, Throwable t) {
				// Only a transport failure shows a toast; errors routed through ResultHandler are
				// ignored.
				ToastUtil.showToast(mContext, " 当前网络不稳定，请稍后再试 ");
			}
		});
	}

}

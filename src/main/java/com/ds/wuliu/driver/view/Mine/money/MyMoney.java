/*
 * Shows the driver's balance and a paged list of bills fetched from the server, filtered by one of
 * three tabs. findViews binds the views, addListeners wires taps, scrolling and pull-to-refresh,
 * and initViews shows the balance and loads the first page. The fields page, type and isMore are
 * shared by every path into getShowRecord. Tabs and pull-to-refresh reset page to 1 and replace
 * the list, while stopping at the bottom advances page and appends to it.
 */
package com.ds.wuliu.driver.view.Mine.money;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ds.wuliu.driver.MainActivity;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.BillBean;
import com.ds.wuliu.driver.Result.BillResult;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.AnimateUtils;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.EmptyView;
import com.ds.wuliu.driver.Utils.MyUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.params.BillParam;
import com.ds.wuliu.driver.params.CheckParam;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;
import com.ds.wuliu.driver.view.Mine.ActivityCash;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyMoney extends BaseActivity {
	ListView lv_money;
	TextView money;
	TextView get_money;
	TextView get_cash;
	ImageView back;
	EmptyView emptyView;
	AnimPtrFrameLayout ptrframlayout;
	ImageView getMoneyHis;
	FrameLayout fr;

	RadioButton rb_btn_first;

	RadioButton rb_btn_second;

	RadioButton rb_btn_third;

	RadioGroup rg_btn;

	CashListAd cashListAd;
	private BillAdapter billAdapter;
	/**
	 * Set from the server's more-pages flag after each non-empty page; while false, reaching the
	 * bottom loads nothing.
	 */
	private boolean isMore;
	/**
	 * Updated on every scroll event and read only when scrolling stops.
	 */
	private boolean isScrollToBottom;
	/**
	 * One-based page number sent with each bill request.
	 */
	private int page = 1;
	private LoadingDialog loadingDialog;
	/**
	 * Bill filter sent as the request's type: 0, 1 or 2 for the first, second or third tab.
	 */
	private int type = 0;
	LinearLayout ll_rg;

	@Override
	protected void findViews(Bundle savedInstanceState) {
		super.findViews(savedInstanceState);
		setContentView(R.layout.activity_my_money);
		lv_money = (ListView) findViewById(R.id.money_list);
		money = (TextView) findViewById(R.id.money);
		get_money = (TextView) findViewById(R.id.get_money);
		get_cash = (TextView) findViewById(R.id.get_cash);
		back = (ImageView) findViewById(R.id.back);
		emptyView = (EmptyView) findViewById(R.id.emptyView);
		ptrframlayout = (AnimPtrFrameLayout) findViewById(R.id.ani);
		getMoneyHis = (ImageView) findViewById(R.id.get_money_his);
		fr = (FrameLayout) findViewById(R.id.fr);
		emptyView.setVisibility(View.GONE);

		loadingDialog = new LoadingDialog(this);

		ll_rg = (LinearLayout) findViewById(R.id.ll_rg);
		rg_btn = (RadioGroup) findViewById(R.id.rg_btn);
		rb_btn_first = (RadioButton) findViewById(R.id.rb_btn_first);
		rb_btn_second = (RadioButton) findViewById(R.id.rb_btn_second);
		rb_btn_third = (RadioButton) findViewById(R.id.rb_btn_third);

	}
   /**
    * Tracks whether the tab row ll_rg is open; it starts true, but initViews collapses the row and
    * sets it false so the flag and the row agree.
    */
   private boolean isExpand=true;
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page one each time the screen comes back to the foreground, since onRefreshBegin
		// resets page to 1.
		ptrframlayout.autoRefresh();
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		// The empty view's button retries through the same pull-refresh path.
		emptyView.getBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ptrframlayout.autoRefresh();
			}
		});

		// Toggles the tab row, flipping isExpand so the next tap does the opposite.
		getMoneyHis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(isExpand){
					isExpand = false;
					AnimateUtils.collapse(ll_rg);
				}else{
					isExpand = true;
					AnimateUtils.expand(ll_rg);
				}
			}
		});


		// Withdrawal first asks the server whether an application is allowed, and doCheck opens
		// the cash screen only on approval; get_cash below opens it directly with type_cash 1.
		get_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCheck();
			}
		});
		get_cash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MyMoney.this, ActivityCash.class).putExtra("type_cash", 1));
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a flag extra the screen simply closes; otherwise it opens the main screen
				// with first set to 1.
				if (MyUtils.notNull(getIntent().getStringExtra("flag"))) {
					finish();
				}else{
					startActivity(new Intent(MyMoney.this, MainActivity.class).putExtra("first", 1));

				}
			}
		});
		ptrframlayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull is allowed only when the bill list itself is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_money, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				page = 1;
				getShowRecord(true);
			}
		});
		lv_money.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling has stopped with the last row on screen
				// and the server reported more pages.
				if (scrollState == SCROLL_STATE_IDLE && isMore && isScrollToBottom) {
					page++;
					getShowRecord(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, first visible row 10, 5 rows visible and 15 in total gives 10 + 5
				// == 15, so the last row is showing.
				isScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;
			}
		});

		rg_btn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
				// Each tab sets its type, restarts at page 1, reloads with a replacing refresh,
				// highlights its own label and resets the other two to the plain color.
				switch (i) {

					case R.id.rb_btn_first:
						type = 0;
						page = 1;
						getShowRecord(true);
						rb_btn_first.setTextColor(Color.parseColor("#62c2f2"));
						rb_btn_second.setTextColor(Color.parseColor("#000000"));
						rb_btn_third.setTextColor(Color.parseColor("#000000"));
						break;
					case R.id.rb_btn_second:

						type = 1;
						page = 1;
						getShowRecord(true);

						rb_btn_first.setTextColor(Color.parseColor("#000000"));
						rb_btn_second.setTextColor(Color.parseColor("#62c2f2"));
						rb_btn_third.setTextColor(Color.parseColor("#000000"));

						break;

					case R.id.rb_btn_third:
						type = 2;
						page = 1;

						getShowRecord(true);

						rb_btn_first.setTextColor(Color.parseColor("#000000"));
						rb_btn_second.setTextColor(Color.parseColor("#000000"));
						rb_btn_third.setTextColor(Color.parseColor("#62c2f2"));
						break;
				}
			}


		});
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The balance is read once from the cached user info; appending an empty string turns it
		// into text.
		money.setText(MyApplication.mUserInfo.getRecharge_amount() + "");


		billAdapter = new BillAdapter(this);

		lv_money.setAdapter(billAdapter);

		// Loads page one directly, so the list fills even before any pull refresh.
		getShowRecord(true);

		AnimateUtils.collapse(ll_rg);
		isExpand = false;
	}


	/**
	 * Fetches one page of bills for the current type and page. With refresh true the adapter is
	 * cleared before the page is added, so the list is replaced; with false the page is appended.
	 * A failed later page undoes its page increment, so page keeps naming the last page that
	 * loaded.
	 */
	private void getShowRecord(final boolean refresh) {
		Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", this);
		ShowRecord showRecord = retrofit.create(ShowRecord.class);
		BillParam param = new BillParam();
		param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
		param.setRechare_id(MyApplication.mUserInfo.getUserid() + "");
		param.setType(type + "");
		param.setPage(page + "");
		// is_type 0 sends user_type 1 and is_type 1 sends 2; any other value leaves user_type
		// unset.
		if (MyApplication.mUserInfo.getIs_type() == 0) {
			param.setUser_type("1");
		} else if (MyApplication.mUserInfo.getIs_type() == 1) {
			param.setUser_type("2");
		}
		// The sign is computed from the filled-in param, so it must come after every other setter.
		param.setSign(CommonUtils.getMapParams(param));
		Call<BaseResult> call = showRecord.getRecord(CommonUtils.getPostMap(param));
		loadingDialog.show();
		call.enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				// The dialog and the refresh spinner are cleared before the result is handled,
				// here and in onFailure, so neither stays on screen.
				loadingDialog.dismiss();
				ptrframlayout.refreshComplete();
				ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult result) {
						// The payload arrives as a JSON string inside the result and is parsed
						// into a BillResult here.
						BillResult billResult = new Gson().fromJson(result.getResult(), BillResult.class);
						List<BillBean> list = billResult.getList();

						// An empty page swaps the list for the empty view, whose button starts a
						// new refresh.
						if (list.size() == 0) {
							lv_money.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} else {
							lv_money.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							// Only a refresh clears the old rows; a later page is added after
							// them.
							if (refresh) {
								billAdapter.clear();
							}
							billAdapter.addAll(list);
							// A havemorder of 1 means another page exists, which enables the
							// scroll-triggered load.
							isMore = billResult.getHavemorder() == 1;
						}
					}

					// A failed later page is asked for again at the next stop at the bottom.
					@Override
					public void onNetError() {
						if (!refresh) {
							page--;
						}
					}

					@Override
					public void onError(String code, String message) {
						if (!refresh) {
							page--;
						}
					}
				});
			}

			@Override
			public void onFailure(Call<BaseResult> call, Throwable t) {
				loadingDialog.dismiss();
				ptrframlayout.refreshComplete();
				// Network failures roll page back the same way as the handler's error paths.
				if (!refresh) {
					page--;
				}
			}
		});
	}


	private interface ShowRecord {
		@FormUrlEncoded
		@POST("common/sys/showApplyRecord")
		Call<BaseResult> getRecord(@FieldMap Map<String, Object> params);
	}

	/**
	 * Asks the server whether the driver may apply to withdraw, sending state 0 and a param signed
	 * like the bill request. Only a successful result whose code is "1" opens the cash screen with
	 * type_cash 2; errors and failures just close the dialog.
	 */
	private void doCheck() {
		Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity);
		CheckApply checkApply = retrofit.create(CheckApply.class);
		CheckParam param = new CheckParam();
		param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
		param.setId(MyApplication.mUserInfo.getUserid() + "");
		param.setState("0");
		if (MyApplication.mUserInfo.getIs_type() == 0) {
			param.setUser_type("1");
		} else if (MyApplication.mUserInfo.getIs_type() == 1) {
			param.setUser_type("2");
		}
		param.setSign(CommonUtils.getMapParams(param));
		Call<BaseResult> call = checkApply.toCheck(CommonUtils.getPostMap(param));

		loadingDialog.show();
		call.enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				loadingDialog.dismiss();
				ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult result) {
						if (result.getCode().equals("1")) {
							startActivity(new Intent(MyMoney.this, ActivityCash.class).putExtra("type_cash", 2));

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
				loadingDialog.dismiss();
			}
		});
	}

	private interface CheckApply {
		@FormUrlEncoded
		@POST("user/mine/checkApplyMoney")
		Call<BaseResult> toCheck(@FieldMap Map<String, Object> params);
	}

	@Override
	public void onBackPressed() {
		// Works like the back icon: closes when a flag extra was passed, otherwise opens the main
		// screen with first set to 1.
		if (MyUtils.notNull(getIntent().getStringExtra("flag"))) {
			finish();
		} else {
			startActivity(new Intent(MyMoney.this, MainActivity.class).putExtra("first", 1));

		}
	}
}

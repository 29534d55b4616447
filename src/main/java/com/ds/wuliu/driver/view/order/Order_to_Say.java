/*
 * Lets the driver rate an order. On startup it fetches the selectable evaluation tags from the
 * config endpoint and shows them in a grid, and the commit button posts the star rating, chosen
 * tags and typed text to the evaluation endpoint. The order id and the rated user's id come from
 * the starting intent's "id" and "uid" extras. After a successful post a success dialog appears,
 * and closing it finishes the activity.
 */
package com.ds.wuliu.driver.view.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.SaySignBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.RatingBar;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.EvaOrderParams;
import com.ds.wuliu.driver.params.SaySignParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.Suc_dia;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Order_to_Say extends BaseActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.ratingBar)
    RatingBar ratingBar;
    @InjectView(R.id.saysign)
    GridView saysign;
    @InjectView(R.id.sayanything)
    EditText sayanything;
    @InjectView(R.id.commit)
    TextView commit;
    /**
     * Tag adapter, which stays null until the config request succeeds; commit() allows for that
     * case.
     */
    private SaySignAd ad;
    /**
     * Created once in findViews and reused to show the success message after commit.
     */
    private Suc_dia suc_dia;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_order_to__say);
        suc_dia = new Suc_dia(Order_to_Say.this);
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
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Tag options are requested as soon as the views are set up, and until the response
        // arrives the tag grid stays empty.
        getData();
    }

    private void getData() {
        String url = "http://192.168.0.124:8080/wuliu-web/api/";
        Finish finish = CommonUtils.buildRetrofit(url, mBaseActivity).create(Finish.class);
        SaySignParams param = new SaySignParams();
        param.setKey("driver_evaluation ");
        // The sign is computed after the key is set, so it covers the key that is sent.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(Order_to_Say.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        // The result JSON is parsed into SaySignBean and wrapped in a new
                        // SaySignAd, replacing any adapter set earlier.
                        SaySignBean resultBean = new Gson().fromJson(result.getResult(), SaySignBean.class);
                        ad = new SaySignAd(Order_to_Say.this,resultBean);
                        saysign.setAdapter(ad);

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
                // Only transport failures show the unstable-network toast, while onNetError and
                // onError from ResultHandler do nothing here.
                ToastUtil.showToast(Order_to_Say.this," 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    private void commit(){
        String url = "http://192.168.0.124:8080/wuliu-web/api/";
        Finish2 finish = CommonUtils.buildRetrofit(url, mBaseActivity).create(Finish2.class);
        EvaOrderParams param = new EvaOrderParams();
        param.setDriver_id(""+ MyApplication.mUserInfo.getUserid());
        // The rated user's id and the order id are read from intent extras, and a missing extra
        // yields null.
        param.setUser_id(getIntent().getStringExtra("uid"));
        param.setType("2");
        param.setContent(sayanything.getText().toString());
        // The cast truncates the float step toward zero, so 3.5 stars is sent as 3.
        param.setPoint((int) ratingBar.getStarStep());
        // If the tag list never loaded, an empty tag string is sent instead of calling into a null
        // adapter.
        param.setTag(ad == null ? "" : ad.getSelect());
        param.setOrder_id(getIntent().getStringExtra("id"));
        // Signing comes after every field is filled so that the signature is built from the
        // complete param.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = finish.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(Order_to_Say.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        suc_dia.changeText("评价成功","");
                        suc_dia.show();
                        // The dismiss listener finishes the activity, so closing the success
                        // dialog in any way, including through its image, ends this screen.
                        suc_dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        suc_dia.getIma().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                suc_dia.dismiss();
                            }
                        });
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
                ToastUtil.showToast(Order_to_Say.this," 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Both services post form fields built from a signed param map: Finish reads a system config
     * entry and Finish2 submits the evaluation.
     */
    private interface Finish {
        @FormUrlEncoded
        @POST("common/sys/sysConfig")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    private interface Finish2{
        @FormUrlEncoded
        @POST("common/orderoperate/evaOrder")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }
}

/*
 * Shows the signed-in driver's cars in a pull-to-refresh list and lets them add, preview or delete
 * cars. getCar posts driver_id and a sign to driver/my/carList, parses the JSON string inside the
 * result into CarListBeans, and installs a fresh CarListAd whose delete callback routes to delCar.
 * delCar posts to driver/my/delCar and, on success, calls autoRefresh, which runs getCar again
 * through the PtrHandler. onResume also calls autoRefresh, so the list reloads whenever the screen
 * comes back, such as after AddCar or ChangeMyCar closes. Each response path calls refreshComplete
 * so the pull header is released.
 */
package com.ds.wuliu.driver.view.Car;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.CarListBeans;
import com.ds.wuliu.driver.Utils.AnimPtrFrameLayout;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.CarListParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyCar extends BaseActivity {
    ImageView back;
    ListView carlist;
    /**
     * This is the last successfully parsed list, shared by the adapter and by the item click that
     * opens PreviewCar.
     */
    CarListBeans resultBean;
    CarListAd ad;
    LinearLayout add;
    private AnimPtrFrameLayout ani;
    FrameLayout fr;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        back = (ImageView) findViewById(R.id.back);
        carlist = (ListView) findViewById(R.id.carlist);
        add = (LinearLayout) findViewById(R.id.line3);
        ani = (AnimPtrFrameLayout) findViewById(R.id.ani);
        fr = (FrameLayout) findViewById(R.id.fr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The first load happens here; onResume then calls autoRefresh, which loads the list
        // again.
        getCar();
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

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCar.this, AddCar.class));
            }
        });
        ani.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when fr, rather than the content view passed in, is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, fr, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getCar();
            }
        });

        carlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows exist only after a successful load has set resultBean, so the bean passed
                // here is never the initial null.
                startActivity(new Intent(MyCar.this, PreviewCar.class).putExtra("carListBeans", resultBean).putExtra("position", position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh shows the header and invokes onRefreshBegin, which calls getCar.
        ani.autoRefresh();
    }

    private void getCar() {
        CarListApi carListApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(CarListApi.class);
        CarListParams param = new CarListParams();
        // MyApplication.mUserInfo must already hold the logged-in user here.
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        // The sign is set last so that getMapParams sees driver_id already filled in.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = carListApi.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                ResultHandler.Handle(MyCar.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ani.refreshComplete();
                        // If the result or its string is null, the previous adapter and rows stay
                        // on screen.
                        if (result != null && result.getResult() != null) {
                            Log.i("czx", result.getResult());
                            // The server's result is itself a JSON string, so it is parsed a
                            // second time with Gson.
                            resultBean = new Gson().fromJson(result.getResult(), CarListBeans.class);
                            // A new adapter is built on every load instead of updating the old
                            // one, so the delete callback is registered again each time.
                            ad = new CarListAd(resultBean, MyCar.this);
                            carlist.setAdapter(ad);
                            ad.setDel(new CarListAd.Del() {
                                @Override
                                public void del(String carid) {
                                    delCar(carid);
                                }
                            });
                        }
                    }

                    @Override
                    public void onNetError() {
                        ani.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        ani.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // This path is reached when no HTTP response arrives at all; the refresh ends and
                // a toast is shown.
                ani.refreshComplete();
                ToastUtil.showToast(MyCar.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    private void delCar(String carid) {
        DelCarApi delCarApi = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(DelCarApi.class);
        CarListParams param = new CarListParams();
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        // car_id is added to the same parameter type as the list request, and the sign is computed
        // only after both ids are set.
        param.setCar_id(carid);
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = delCarApi.getVcodeResult(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                ResultHandler.Handle(MyCar.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtil.showToast(MyCar.this, "删除成功");
                        // The row is not removed locally; autoRefresh reloads the whole list from
                        // the server instead.
                        ani.autoRefresh();
                    }

                    @Override
                    public void onNetError() {
                        ani.refreshComplete();
                    }

                    @Override
                    public void onError(String code, String message) {
                        ani.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ani.refreshComplete();
                ToastUtil.showToast(MyCar.this, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * Both interfaces send a form-encoded POST of the signed map, relative to the base URL given
     * to buildRetrofit. They share the method name getVcodeResult and differ only in path.
     */
    private interface DelCarApi {
        @FormUrlEncoded
        @POST("driver/my/delCar")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    private interface CarListApi {
        @FormUrlEncoded
        @POST("driver/my/carList")
        Call<BaseResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }
}

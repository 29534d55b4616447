/*
 * Lets a driver pick a departure and a destination city and posts them to the server as a new
 * route. Tapping either text field opens a city chooser and records which side is being chosen.
 * The chooser reports back through callBack, which writes the city into that text field and keeps
 * the province in a field. The add button checks that both sides have left their placeholder text,
 * then toAddRoute sends both provinces and both cities and closes the screen on success.
 */
package com.ds.wuliu.driver.view.goodslobby;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.AddRouteParams;
import com.ds.wuliu.driver.view.Base.BaseActivity;
import com.ds.wuliu.driver.view.Dialog.ChooseCityDialogNew;
import com.ds.wuliu.driver.view.Dialog.LoadingDialog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Implements the city chooser's callback so that one dialog class can serve both text fields,
 * using place_type to tell them apart.
 */
public class AddPlaceActivity extends BaseActivity implements ChooseCityDialogNew.CallBack  {

    @InjectView(R.id.send_place)
    TextView send_place;
    @InjectView(R.id.dest_place)
    TextView dest_place;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.add_place)
    Button add_place;

    /**
     * Province of the chosen departure city, written by callBack and read only when the route is
     * posted.
     */
    private String send_province;
    private int city_id;
    private int area_id;
    private int province_id;
    // 1 = departure being chosen, 2 = destination being chosen
    private int place_type;
    /**
     * Province of the chosen destination city, filled the same way as send_province.
     */
    private String receive_province;
    /**
     * Created in initViews and shown for the length of the add-route request.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout is set here, after the superclass step, so that the injected view fields can
        // be found in it.
        setContentView(R.layout.add_place_layout);

    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        send_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChooseCityDialogNew chooseCityDialog = new ChooseCityDialogNew(AddPlaceActivity.this, AddPlaceActivity.this);
                chooseCityDialog.show();
                // Setting the type after show still works because the chooser answers later,
                // through callBack.
                place_type = 1;

            }
        });

        dest_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ChooseCityDialogNew chooseCityDialog = new ChooseCityDialogNew(AddPlaceActivity.this, AddPlaceActivity.this);
                chooseCityDialog.show();
                place_type = 2;

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

             finish();

            }
        });

        add_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both cities are read back from the text fields themselves, so the unchanged
                // placeholder text is the only sign that a side has not been chosen.
                if (send_place.getText().toString().equals("请选择")){
                    ToastUtil.showToast(AddPlaceActivity.this,"出发地不能为空!");
                }else if (dest_place.getText().toString().equals("请选择")){

                    ToastUtil.showToast(AddPlaceActivity.this,"到达地不能为空!");
                }else {

                    toAddRoute();
                }

            }
        });
    }


    /**
     * Before any field has been tapped, place_type is 0 and the choice is dropped. A second pick
     * for the same side overwrites the first city and province.
     */
    @Override
    public void callBack(String province, String city) {

        if (place_type == 1){
            send_place.setText(city);
            send_province = province;
        }else if (place_type == 2){
            dest_place.setText(city);
            receive_province = province;
        }

    }

    /**
     * Retrofit interface for the add-route call: a form-encoded POST whose fields come from the
     * map built in toAddRoute.
     */
    private interface AddLine {

        @FormUrlEncoded
        @POST("driver/order/addAddressRouter")
        Call<BaseResult> route(
                @FieldMap Map<String, Object> params
        );
    }

    /**
     * Builds the request from the user id, the two stored provinces and the two cities shown on
     * screen. The sign is computed only after every other field is filled, and the map is built
     * from params after the sign is set.
     */
    private void toAddRoute() {
        AddLine addLine = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", mBaseActivity).create(AddLine.class);
        AddRouteParams params = new AddRouteParams();
        params.setDriver_id(MyApplication.mUserInfo.getUserid()+"");
        params.setSend_province(send_province);
        params.setSend_city(send_place.getText().toString());
        params.setReceive_province(receive_province);
        params.setReceive_city(dest_place.getText().toString());
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = addLine.route(CommonUtils.getPostMap(params));
        // Shown just before the call is queued. Both onResponse and onFailure dismiss it, so it
        // does not stay on screen whatever the outcome.
        loadingDialog.show();
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Dismissed before ResultHandler runs, so every result branch sees the dialog
                // already closed.
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtil.showToast(AddPlaceActivity.this, "添加线路成功");
                        // On success the screen closes at once, returning the driver to whatever
                        // screen opened it.
                        finish();
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {
                        if ("2".equals(code)) {
                            loadingDialog.dismiss();
                        }

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    }

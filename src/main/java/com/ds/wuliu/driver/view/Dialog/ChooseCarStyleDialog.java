/*
 * A bottom dialog that lets the user pick a vehicle type and then a length for that type, with
 * both lists loaded from the server. Setup requests the type list; when it arrives, the first type
 * becomes the default and its lengths are requested. Tapping a type marks it selected, clears any
 * chosen length and fetches that type's lengths. Tapping a length records it and changes the
 * button from cancel to confirm. The button's label holds the dialog's state: confirm passes the
 * type name and length value to the CallBack, and either label closes the dialog.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.CarLengthResult;
import com.ds.wuliu.driver.Result.TypeBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.GsonTools;
import com.ds.wuliu.driver.Utils.MyGridView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.adapter.ChooseCarLengthAdapter;
import com.ds.wuliu.driver.adapter.ChooseCarStyleAdapter;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.params.CarLengthParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChooseCarStyleDialog extends BaseDialog {

    private MyGridView car_Style, car_Length;
    private CallBack callBack;
    /**
     * The adapters wrap these same list objects, so the lists are refilled in place with clear and
     * addAll and never replaced. Each refill is followed by notifyDataSetChanged.
     */
    private List<TypeBean.CartypeListBean> carStyle_list = new ArrayList<>();
    private List<CarLengthResult.CarLengthBean> carLength_list = new ArrayList<>();
    private ChooseCarStyleAdapter carStyleAdapter;
    private ChooseCarLengthAdapter carLengthAdapter;
    private String carType = "";
    /**
     * It stays empty until a length is tapped and is reset to empty whenever a different type is
     * tapped.
     */
    private String carLength = "";
    private Context context;
    private Button button;

    /**
     * It is overwritten by the first type from the server and by every type the user taps.
     */
    private int type_id = 27; //传一个初始值

    public ChooseCarStyleDialog(Context context, CallBack callBack) {
        super(context, R.style.SwitchDialog);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_style_length_dialog;
    }

    @Override
    protected void setWindowParam() {
        // button, the two grids and the lists are used here, so findViews must already have bound
        // them.
        setWindowParams(Gravity.BOTTOM);
        button.setText("取消");
        carStyleAdapter = new ChooseCarStyleAdapter(context, carStyle_list);
        carLengthAdapter = new ChooseCarLengthAdapter(context, carLength_list);
        car_Style.setAdapter(carStyleAdapter);
        car_Length.setAdapter(carLengthAdapter);
        addListener();
        // The request runs asynchronously, so both grids start empty and fill when the responses
        // arrive.
        CarType();
    }

    private void addListener() {

        car_Style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every flag is cleared first so that only the tapped type is shown as selected.
                setNoChoose();
                carStyle_list.get(i).setSelect(true);
                carType = carStyle_list.get(i).getName();
                // The old length belongs to the previous type. Clearing it and restoring the
                // cancel label stops confirm from sending a length that does not match the new
                // type.
                carLength = "";
                button.setText("取消");
                type_id = carStyle_list.get(i).getCartype_id();
                // The length grid keeps the previous type's entries until this response replaces
                // them.
                Car_Length(type_id);
                carStyleAdapter.notifyDataSetChanged();
            }
        });

        car_Length.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setNoChooseLength();
                carLength_list.get(i).setSelect(true);
                carLength = carLength_list.get(i).getValue();
                button.setText("确认");
                carLengthAdapter.notifyDataSetChanged();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label decides the action. It is only ever set to the cancel or the confirm
                // text, and any other text would make a tap do nothing.
                if (button.getText().equals("取消")) {
                    dismiss();
                } else if (button.getText().equals("确认")) {
                    callBack.callBack(carType, carLength);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void findViews() {
        car_Style = (MyGridView) findViewById(R.id.style_gridView);
        car_Length = (MyGridView) findViewById(R.id.length_gridView);
        button = (Button) findViewById(R.id.button);
        // Back and outside taps cannot close the dialog, so the button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setNoChoose() {
        for (int i = 0; i < carStyle_list.size(); i++) {
            carStyle_list.get(i).setSelect(false);
        }
    }

    public void setNoChooseLength() {
        for (int i = 0; i < carLength_list.size(); i++) {
            carLength_list.get(i).setSelect(false);
        }
    }

    private void CarType() {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context);
        CarStyle carStyle = retrofit.create(CarStyle.class);
        BaseParam param = new BaseParam();
        // The sign is computed from the parameter object's own fields and must be set before
        // getPostMap builds the form map, so that the signature is sent.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = carStyle.infoStyle(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Only code "1" with a non-empty result updates the list. Error codes and
                        // network errors reported through ResultHandler are ignored without any
                        // message.
                        if (baseResult.getCode().equals("1") && !TextUtils.isEmpty(baseResult.getResult())) {
                            // The old entries are cleared so that a repeated load does not append
                            // duplicates.
                            if (carStyle_list != null && carStyle_list.size() != 0) {
                                carStyle_list.clear();
                            }
                            TypeBean typeBean = GsonTools.changeGsonToBean(baseResult.getResult(), TypeBean.class);
                            carStyle_list.addAll(typeBean.getCartypeList());
                            // This requires at least one type in the response, because get(0) on
                            // an empty list throws. The first type becomes the default selection
                            // by name and id.
                            carType = carStyle_list.get(0).getName();
                            type_id = carStyle_list.get(0).getCartype_id();
                            // The default type's lengths are requested right away, so the length
                            // grid fills without a tap.
                            Car_Length(type_id);
                            carStyleAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // In this dialog, only a transport failure of the type request shows a toast.
                ToastUtil.showToast(context, " 当前网络不稳定，请稍后再试 ");
            }
        });
    }

    /**
     * The parameter hides the field of the same name, so the id sent is the one passed in.
     */
    private void Car_Length(int type_id) {
        Retrofit retrofit = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context);
        CarLength carLength = retrofit.create(CarLength.class);
        CarLengthParams lengthParam = new CarLengthParams();
        lengthParam.setCar_type_id(type_id);
        lengthParam.setSign(CommonUtils.getMapParams(lengthParam));
        Call<BaseResult> call = carLength.infoLength(CommonUtils.getPostMap(lengthParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (baseResult.getCode().equals("1") && !TextUtils.isEmpty(baseResult.getResult())) {
                            if (carLength_list != null && carLength_list.size() != 0) {
                                carLength_list.clear();
                            }
                            CarLengthResult carLengthResult = GsonTools.changeGsonToBean(baseResult.getResult(), CarLengthResult.class);
                            // Lengths are read from the getCarTypeList property of the parsed
                            // CarLengthResult.
                            carLength_list.addAll(carLengthResult.getCarTypeList());
                            carLengthAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * The dialog calls this only from the confirm label, and that label appears only after a
     * length has been tapped.
     */
    public interface CallBack {
        void callBack(String carType, String carLength);
    }

//    获取车类型
    private interface CarStyle {
        /**
         * Each call posts the signed parameter map as form-encoded fields to a path relative to
         * the Retrofit base URL.
         */
        @FormUrlEncoded
        @POST("common/sys/cartypeList")
        Call<BaseResult> infoStyle(@FieldMap Map<String, Object> map);
    }

//    获取车型号
    private interface CarLength {
        @FormUrlEncoded
        @POST("common/sys/typeList")
        Call<BaseResult> infoLength(@FieldMap Map<String, Object> map);
    }

}

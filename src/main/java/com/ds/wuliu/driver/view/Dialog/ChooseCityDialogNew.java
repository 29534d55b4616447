/*
 * Shows a bottom dialog where the driver picks a province and then a city from one grid, or picks
 * a frequently used route from a second grid, and hands the chosen province and city text to
 * CallBack. Each grid's adapter shares its list with this dialog, so every network response clears
 * and refills allCityLists or commonCityList in place and then calls notifyDataSetChanged.
 * city_type records which level the main grid currently holds, and it changes only when a province
 * or city response arrives, not when the user taps. The province list and the common routes are
 * both requested as soon as setWindowParam runs.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.ChooseCityBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.GsonTools;
import com.ds.wuliu.driver.Utils.MyGridView;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.adapter.ChooseCityAdapter;
import com.ds.wuliu.driver.adapter.ChooseCommonCityAdapter;
import com.ds.wuliu.driver.params.BaseParam;
import com.ds.wuliu.driver.params.ChooseCityParam;
import com.ds.wuliu.driver.params.CommonListParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChooseCityDialogNew extends BaseDialog {
    private int chooseLv = 1;//用户选择地址等级
    private Context context;
    private ChooseCityAdapter chooseCityAdapter;
    private ChooseCommonCityAdapter chooseCommonCityAdapter;
    private TextView city_tv;
    private TextView back_step;
    private MyGridView myGridView;
    private MyGridView common_gridView;
    /**
     * Shared with chooseCityAdapter and reused for both provinces and cities; it is cleared and
     * refilled rather than reassigned so the adapter keeps showing the same list object.
     */
    private List<ChooseCityBean> allCityLists = new ArrayList<>();
    /**
     * Shared with chooseCommonCityAdapter in the same way, filled only by getCommonList.
     */
    private List<CommonListParam.CommonListBean> commonCityList = new ArrayList<>();
    /**
     * Selected names start empty; an empty name makes getProviceValue or getOriginValue return an
     * empty string.
     */
    private String chooseProvice = "";
    private String chooseCity = "";
    private String chooseArea = "";
    /**
     * Ids parsed with Integer.parseInt from the tapped item; 0 means nothing parsed yet.
     */
    private int chooseProvinceId = 0;
    private int chooseCityId = 0;
    private int chooseAreaId = 0;
    private TextView cancel_tv;
    private int city_type = 1;//1选择省，2选择市

    private CallBack callBack;

    public interface CallBack {
        /**
         * Each argument is the name plus one trailing space, or an empty string when that name was
         * never set.
         */
        void callBack(String provice, String city);
    }

    /**
     * The stored context is used to build both adapters and the Retrofit clients for the province
     * and city requests.
     */
    public ChooseCityDialogNew(Context context, CallBack callBack) {
        super(context, R.style.SwitchDialog);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choosecity_new;
    }

    @Override
    protected void findViews() {
        city_tv = (TextView) findViewById(R.id.city_tv);
        back_step = (TextView) findViewById(R.id.back_step);
        myGridView = (MyGridView) findViewById(R.id.city_choose_grid_view);
        common_gridView = (MyGridView) findViewById(R.id.city_choose_common);
        myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        common_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(Gravity.BOTTOM);
        chooseCityAdapter = new ChooseCityAdapter(context, allCityLists);
        myGridView.setAdapter(chooseCityAdapter);
        chooseCommonCityAdapter = new ChooseCommonCityAdapter(context, commonCityList);
        common_gridView.setAdapter(chooseCommonCityAdapter);
        addListener();
        // Hidden at start because the main grid begins at province level.
        back_step.setVisibility(View.INVISIBLE);
        // The two requests are asynchronous and independent; each grid stays empty until its own
        // response succeeds.
        getProvinceList();
        getCommonList();
    }

    private void addListener() {
        back_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // city_type reflects the list last loaded, so 2 means cities are showing and going
                // back reloads provinces and resets the header text.
                if (city_type == 2) {
                    getProvinceList();
                    back_step.setVisibility(View.INVISIBLE);
                    city_tv.setText("选择:");
                } else if (city_type == 1) {
                    back_step.setVisibility(View.VISIBLE);
                }
            }
        });
        common_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setNoChoose();
                // A common route supplies province and city together, so the dialog reports and
                // closes without the province-then-city steps; the stored ids are left as they
                // were.
                commonCityList.get(position).setChoose(true);
                chooseProvice = commonCityList.get(position).getSend_province();
                chooseCity = commonCityList.get(position).getSend_city();
                callBack.callBack(getProviceValue(), getOriginValue());
                dismiss();
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until the city response arrives city_type stays 1, so another tap in that window
                // is handled as a new province choice.
                switch (city_type) {
                    case 1:
                        // All chosen flags are cleared before the tapped item is marked, so at
                        // most one item shows as chosen.
                        setNoChoose();
                        chooseProvice = allCityLists.get(position).getName();
                        // Integer.parseInt throws NumberFormatException if province_id is not a
                        // decimal integer.
                        chooseProvinceId = Integer.parseInt(allCityLists.get(position).getProvince_id());
                        allCityLists.get(position).setChoose(true);
                        chooseCityAdapter.notifyDataSetChanged();
                        setCityName();
                        // The city response replaces the province list in place and switches
                        // city_type to 2 with it.
                        getCityList(Integer.parseInt(allCityLists.get(position).getProvince_id()));
                        back_step.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        setNoChoose();
                        chooseCity = allCityLists.get(position).getName();
                        chooseCityId = Integer.parseInt(allCityLists.get(position).getCity_id());
                        allCityLists.get(position).setChoose(true);
                        chooseCityAdapter.notifyDataSetChanged();
                        // For example, province "Hebei" and city "Baoding" are reported as "Hebei
                        // " and "Baoding ".
                        callBack.callBack(getProviceValue(), getOriginValue());
                        back_step.setVisibility(View.VISIBLE);
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setCityName() {
        // Header becomes "选择:" followed by the province and a space, or just "选择:" when no
        // province is set.
        city_tv.setText("选择:" + getValue());
    }

    private String getValue() {
        // Province name followed by one space, or an empty string when chooseProvice is empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(chooseProvice)) {
            stringBuilder.append(chooseProvice).append(" ");
        }
        return stringBuilder.toString();
    }

    private String getOriginValue() {
        // City name followed by one space, or an empty string when chooseCity is empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(chooseCity)) {
            stringBuilder.append(chooseCity).append(" ");
        }
        return stringBuilder.toString();
    }

    private String getProviceValue() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(chooseProvice)) {
            stringBuilder.append(chooseProvice).append(" ");
        }
        return stringBuilder.toString();
    }

    private void setNoChoose() {
        // Clears the chosen flag on every item of the main grid's list; commonCityList is not
        // touched here.
        for (int i = 0; i < allCityLists.size(); i++) {
            allCityLists.get(i).setChoose(false);
        }
    }

    /**
     * Retrofit service declarations: each posts the signed parameter map as form fields and
     * returns a BaseResult whose result string holds JSON that the callers decode.
     */
    private interface ProvinceList {
        @FormUrlEncoded
        @POST("common/sys/provinceList")
        Call<BaseResult> getProvinceList(@FieldMap Map<String, Object> map);
    }

    private interface CityList {
        @FormUrlEncoded
        @POST("common/sys/cityList")
        Call<BaseResult> getCityList(@FieldMap Map<String, Object> map);
    }

    private interface CommonList {
        @FormUrlEncoded
        @POST("driver/home/usuallyRouter")
        Call<BaseResult> getCommonList(@FieldMap Map<String, Object> map);
    }

    /**
     * On code "1" with a non-empty result, replaces allCityLists with the decoded provinceList and
     * sets city_type back to 1; failures, network errors and other codes leave both the list and
     * city_type unchanged.
     */
    private void getProvinceList() {
        ProvinceList provinceList = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context).create(ProvinceList.class);
        ChooseCityParam param = new ChooseCityParam();
        // The sign is computed from param and stored in it before param is converted to the post
        // map.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = provinceList.getProvinceList(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mContext, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode().equals("1") && !TextUtils.isEmpty(result.getResult())) {
                            // Cleared in place, not replaced, because chooseCityAdapter holds this
                            // same list.
                            if(allCityLists != null && allCityLists.size() != 0){
                                allCityLists.clear();
                            }
                            // If the JSON has no provinceList, addAll receives null and throws
                            // NullPointerException.
                            allCityLists.addAll(GsonTools.changeGsonToBean(result.getResult(), ResultBean.class).getProvinceList());
                            city_type = 1;
                            chooseCityAdapter.notifyDataSetChanged();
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

            }
        });
    }

    /**
     * Same flow as getProvinceList, but sends province_id and fills the list from cityList,
     * switching city_type to 2 only on a successful response.
     */
    private void getCityList(int province_id) {
        CityList cityList = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context).create(CityList.class);
        ChooseCityParam param = new ChooseCityParam();
        param.setProvince_id(province_id);
        // province_id is set before the sign is computed, so the sign is computed with the id
        // already in param.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = cityList.getCityList(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mContext, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode().equals("1") && !TextUtils.isEmpty(result.getResult())) {
                            if(allCityLists != null && allCityLists.size() != 0){
                                allCityLists.clear();
                            }
                            allCityLists.addAll(GsonTools.changeGsonToBean(result.getResult(), ResultBean.class).getCityList());
                            city_type = 2;
                            chooseCityAdapter.notifyDataSetChanged();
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

            }
        });
    }

    /**
     * Requests the driver's usual routes; MyApplication.mUserInfo must already be set, because its
     * user id is read as soon as this runs.
     */
    private void getCommonList() {
        CommonList commonList = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", getContext()).create(CommonList.class);
        BaseParam param = new BaseParam();
        // The numeric user id is sent as text by concatenating it with an empty string.
        param.setDriver_id(MyApplication.mUserInfo.getUserid() + "");
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call = commonList.getCommonList(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode().equals("1") && !TextUtils.isEmpty(result.getResult())) {
                            if(commonCityList != null && commonCityList.size() != 0){
                                commonCityList.clear();
                            }
                            // Entries come from the usuallyaddress list of the decoded
                            // CommonListParam.
                            commonCityList.addAll(GsonTools.changeGsonToBean(result.getResult(), CommonListParam.class).getUsuallyaddress());
                            chooseCommonCityAdapter.notifyDataSetChanged();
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

            }
        });
    }

    /**
     * Gson target for the result JSON: the province response is read through getProvinceList and
     * the city response through getCityList, so one class serves both requests.
     */
    public class ResultBean {
        private List<ChooseCityBean> provinceList;
        private List<ChooseCityBean> cityList;
        private List<ChooseCityBean> areaList;

        public List<ChooseCityBean> getProvinceList() {
            return provinceList;
        }

        public void setProvinceList(List<ChooseCityBean> provinceList) {
            this.provinceList = provinceList;
        }

        public List<ChooseCityBean> getCityList() {
            return cityList;
        }

        public void setCityList(List<ChooseCityBean> cityList) {
            this.cityList = cityList;
        }

        public List<ChooseCityBean> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<ChooseCityBean> areaList) {
            this.areaList = areaList;
        }
    }
}

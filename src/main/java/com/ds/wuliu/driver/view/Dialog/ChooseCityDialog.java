/*
 * A bottom-anchored dialog that lets the user pick a province and then a city from lists fetched
 * over HTTP, and hands the chosen ids and city name to a CallBack. setWindowParam builds three
 * adapters, hides the lower lists, wires the listeners and requests the provinces. A province tap
 * marks that row and requests its cities; the reply fills and reveals the city list. A city tap
 * records the city, and the add view checks both picks before calling back and dismissing. Shared
 * state: chooseLv selects which adapter draws black text, and the beans' choose flags, cleared by
 * setNoChoose, drive the check marks.
 */
package com.ds.wuliu.driver.view.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.ChooseCityBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.MBaseAdapter;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.ChooseCityParam;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChooseCityDialog extends BaseDialog {
    private FrameLayout back;
    private Context context;
    private TextView titleName;
    private TextView cityTv;
    private ListView provinceLv;
    private ListView cityLv;
    private ListView areaLv;
    private TextView addTv;
    private CallBack callBack;
    private Adapter provinceAdapter;
    private Adapter cityAdapter;
    private Adapter areaAdapter;
    /**
     * Level tapped last: 1 for provinces, 2 for cities. Each Adapter compares its own type against
     * this to pick its text colour on the next redraw.
     */
    private int chooseLv = 1;
    /**
     * These lists hold the beans the adapters show; server replies replace them whole, and
     * setNoChoose walks all three to reset flags.
     */
    private List<ChooseCityBean> provinceLists = new ArrayList<>();
    private List<ChooseCityBean> cityLists = new ArrayList<>();
    private List<ChooseCityBean> areaLists = new ArrayList<>();
    /**
     * An empty name means nothing is chosen at that level yet; the add handler tests the province
     * and city names, not the ids.
     */
    private String chooseProvice = "";
    private String chooseCity = "";
    private String chooseArea = "";
    private int chooseProvinceId = 0;
    private int chooseCityId = 0;
    private int chooseAreaId = 0;
    private TextView start;
    private TextView end;
    private TextView find;
    private TextView road;

    /**
     * callBack is stored without a check and is called directly on confirm, so it must be
     * non-null.
     */
    public ChooseCityDialog(Context context, CallBack callBack) {
        super(context, R.style.photodialog);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choosecity;
    }

    @Override
    protected void findViews() {
        back = findViewById(R.id.back);
        titleName = findViewById(R.id.title_name);
        cityTv = findViewById(R.id.city_tv);
        provinceLv = findViewById(R.id.province_lv);
        cityLv = findViewById(R.id.city_lv);
        areaLv = findViewById(R.id.area_lv);
        addTv = findViewById(R.id.add_tv);
        start = findViewById(R.id.start);
        end = findViewById(R.id.end);
        find = findViewById(R.id.find);
        road = findViewById(R.id.road);
    }

    @Override
    protected void setWindowParam() {
        // Full width and content height, pinned to the bottom of the window. This method uses
        // views set in findViews, so findViews must already have run.
        setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0);
        // The type numbers line up with chooseLv values, so the province adapter is type 1 and the
        // city adapter type 2.
        provinceAdapter = new Adapter(context, 1);
        cityAdapter = new Adapter(context, 2);
        areaAdapter = new Adapter(context, 3);
        provinceLv.setAdapter(provinceAdapter);
        cityLv.setAdapter(cityAdapter);
        areaLv.setAdapter(areaAdapter);
        // The city list appears only when a city reply arrives. The area list is hidden here, and
        // nothing in this class shows it again.
        cityLv.setVisibility(View.GONE);
        areaLv.setVisibility(View.GONE);
        cityTv.setText("请选择");
        addListener();
        // The province request goes last, after the adapters and listeners exist, because its
        // reply writes into provinceAdapter.
        getProvinceList();
    }

    /**
     * Hands out the road view so callers can change it; its listener here only dismisses the
     * dialog.
     */
    public TextView getRoad() {
        return road;
    }

    public TextView getFind() {
        return find;
    }

    private void addListener() {
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = cityTv.getText().toString();
                // Province is checked before city, so with neither chosen only the province prompt
                // shows. No area is required.
                if (TextUtils.isEmpty(chooseProvice)) {
                    ToastUtil.showToast(context, "请选择省份");
                } else {
                    if (TextUtils.isEmpty(chooseCity)) {
                        ToastUtil.showToast(context, "请选择城市");
                    } else {
                        callBack.callBack(chooseProvinceId, chooseCityId, chooseAreaId, chooseCity);
                        dismiss();
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        provinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Setting level 1 turns province rows black and city rows grey once the adapters
                // redraw.
                chooseLv = 1;
                // Clears flags in all three lists first, so only the row tapped next carries a
                // check mark.
                setNoChoose();
                ChooseCityBean bean = (ChooseCityBean) provinceAdapter.getItem(i);
                chooseProvice = bean.getName();
                // Integer.parseInt throws NumberFormatException if the bean's province_id is not a
                // plain integer string.
                chooseProvinceId = Integer.parseInt(bean.getProvince_id());
                bean.setChoose(true);
                // The city request is asynchronous. The previous province's cities stay hidden
                // until the response replaces them.
                getCityList(Integer.parseInt(bean.getProvince_id()));
                cityLv.setVisibility(View.GONE);
                areaLv.setVisibility(View.GONE);
                provinceAdapter.notifyDataSetChanged();
                // Clearing the city name makes the add view refuse to confirm until a city is
                // picked again for the new province.
                chooseCity = "";
                chooseArea = "";
                // With the city cleared, the header shows only the province name.
                setCityName();
            }
        });
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                chooseLv = 2;
                // This also clears the province rows' flags, so after a city tap only the city row
                // shows a check mark.
                setNoChoose();
                ChooseCityBean bean = (ChooseCityBean) cityAdapter.getItem(i);
                bean.setChoose(true);
                chooseCity = bean.getName();
                chooseCityId = Integer.parseInt(bean.getCity_id());
                // The province list is redrawn too, because its flags were cleared and chooseLv
                // changed its text colour.
                provinceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
                chooseArea = "";
                setCityName();
            }
        });
        road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Joins the names with no separator. For example, province "A" and city "B" give "AB", and
     * both empty gives an empty header that replaces the initial prompt.
     */
    private void setCityName() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(chooseProvice)) {
            stringBuilder.append(chooseProvice);
        }
        if (!TextUtils.isEmpty(chooseCity)) {
            stringBuilder.append(chooseCity);
        }
        cityTv.setText(stringBuilder.toString());
    }

    private void setNoChoose() {
        for (int i = 0; i < provinceLists.size(); i++) {
            provinceLists.get(i).setChoose(false);
        }
        for (int i = 0; i < cityLists.size(); i++) {
            cityLists.get(i).setChoose(false);
        }
        for (int i = 0; i < areaLists.size(); i++) {
            areaLists.get(i).setChoose(false);
        }
    }

    /**
     * Fills the start and end labels; those views come from findViews, so calling this earlier
     * throws a NullPointerException.
     */
    public void setCity(String startString, String endString) {
        start.setText(startString);
        end.setText(endString);
    }

    private void getProvinceList() {
        // A fresh Retrofit service is built for each request from the base URL given here.
        ProvinceList provinceList = CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/", context).create(ProvinceList.class);
        ChooseCityParam chooseCityParam = new ChooseCityParam();
        // The sign is computed from the parameter object before getPostMap turns it into form
        // fields, so the posted map carries it.
        chooseCityParam.setSign(CommonUtils.getMapParams(chooseCityParam));
        Call<BaseResult> call = provinceList.getProvinceList(CommonUtils.getPostMap(chooseCityParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Retrofit's body() is null for non-2xx responses; it is passed to ResultHandler
                // as is, and ResultHandler decides which listener method runs.
                ResultHandler.Handle(
                        mContext,
                        response.body(),
                        new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult data) {
                                // The adapter is emptied before the parse. If the reply has no
                                // provinceList, the previous provinceLists, empty on the first
                                // load, is added back.
                                provinceAdapter.clear();
                                ChooseCityDialog.ResultBean bean = new Gson().fromJson(data.getResult(), ChooseCityDialog.ResultBean.class);
                                if (bean.getProvinceList() != null) {
                                    provinceLists = bean.getProvinceList();
                                }
                                provinceAdapter.addAll(provinceLists);
                            }

                            @Override
                            public void onNetError() {

                            }

                            @Override
                            public void onError(String code, String msg) {

                            }
                        });
            }

            // Transport failures are ignored as well; nothing is retried.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    private void getCityList(int id) {
        CityList cityList = CommonUtils.buildRetrofit("http://203.0.113.10:8080/wuliu-web/api/", context).create(CityList.class);
        ChooseCityParam chooseCityParam = new ChooseCityParam();
        // The province id from the tapped row is the only field set before signing.
        chooseCityParam.setProvince_id(id);
        chooseCityParam.setSign(CommonUtils.getMapParams(chooseCityParam));
        Call<BaseResult> call = cityList.getCityList(CommonUtils.getPostMap(chooseCityParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(
                        mContext,
                        response.body(),
                        new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult data) {
                                cityAdapter.clear();
                                ChooseCityDialog.ResultBean bean = new Gson().fromJson(data.getResult(), ChooseCityDialog.ResultBean.class);
                                if (bean.getCityList() != null) {
                                    cityLists = bean.getCityList();
                                }
                                // Making the list visible only after it is filled means it stays
                                // hidden while the request is in flight and if the request fails.
                                cityLv.setVisibility(View.VISIBLE);
                                cityAdapter.addAll(cityLists);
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
     * Sets the header title; it needs findViews to have run first.
     */
    public void setTitleName(String name) {
        titleName.setText(name);
    }

    /**
     * Receives the chosen province, city and area ids plus the city name. It is called only after
     * both a province and a city are chosen.
     */
    public interface CallBack {
        void callBack(int province_id, int city_id, int area_id, String cityName);
    }

    /**
     * One list adapter per level; type is the level number that getView compares with chooseLv.
     */
    class Adapter extends MBaseAdapter<ChooseCityBean> {
        private final int type;

        public Adapter(Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so the child views are
            // looked up only when the row is first inflated.
            if (view == null) {
                view = getInflater().inflate(R.layout.item_city, viewGroup, false);
                holder = new ViewHolder();
                holder.chooseIv = view.findViewById(R.id.choose_iv);
                holder.nameTv = view.findViewById(R.id.name_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (type == chooseLv) {
                holder.nameTv.setTextColor(Color.BLACK);
            } else {
                // Rows in levels other than the one tapped last use the default_text colour from
                // resources.
                holder.nameTv.setTextColor(ChooseCityDialog.this.mContext.getResources().getColor(R.color.default_text));
            }
            ChooseCityBean bean = (ChooseCityBean) getItem(i);
            // The check mark follows the bean's choose flag, which the click handlers set and
            // setNoChoose clears.
            if (bean.isChoose()) {
                holder.chooseIv.setVisibility(View.VISIBLE);
            } else {
                holder.chooseIv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.nameTv.setText(bean.getName());
            }
            return view;
        }

        class ViewHolder {
            ImageView chooseIv;
            TextView nameTv;
        }
    }

    /**
     * Form-encoded POST relative to the base URL; every entry of the map becomes a form field.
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

    /**
     * Gson fills these fields by matching JSON keys. A missing key leaves its field null, which is
     * why the callers check for null before replacing their lists.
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

/*
 * Fills a list with a station's drivers, one row each with avatar, name, plate number, city, load
 * state, and buttons to dial, view the location or delete. The city is not in the data: getView
 * starts a Baidu reverse geocode for each driver missing from addr, and the callback stores the
 * city and redraws. Deleting posts to the server with Retrofit and, once the server confirms,
 * re-fetches page one and replaces the list contents in place. The is_del flag turns on the delete
 * icons for all rows at once.
 */
package com.ds.wuliu.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.ds.wuliu.driver.MyApplication;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.Result.BaseResult;
import com.ds.wuliu.driver.Result.GetDriverInfoBean;
import com.ds.wuliu.driver.Utils.CommonUtils;
import com.ds.wuliu.driver.Utils.GlideCircleTransform;
import com.ds.wuliu.driver.Utils.ResultHandler;
import com.ds.wuliu.driver.Utils.ToastUtil;
import com.ds.wuliu.driver.params.DelDriverInfoParams;
import com.ds.wuliu.driver.params.ShowDriverInfoParams;
import com.ds.wuliu.driver.view.checkstation.CheckDriverAddrActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class DriverAdapter extends BaseAdapter {

    private Context context;
    /**
     * The rows' data. This is the caller's list held by reference, and clear, addAll and
     * ShowDriver all change it in place.
     */
    private List<GetDriverInfoBean.DriverInfoBean> list;
    /**
     * The city of each driver, as that driver's own reverse geocode found it.
     */
    public Map<GetDriverInfoBean.DriverInfoBean, String> addr = new HashMap<>();
    /**
     * When true, every row shows its delete icon. Changing it takes effect on the next redraw.
     */
    public boolean is_del = false;

    /**
     * Returns null for a driver whose geocode has not answered yet. The map is keyed by the bean
     * object, so lookups follow the bean's equals and hashCode.
     */
    public String getAddr(GetDriverInfoBean.DriverInfoBean driver) {

        return addr.get(driver);
    }

    public void setAddr(GetDriverInfoBean.DriverInfoBean driver, String addr) {

        this.addr.put(driver, addr);
    }

    public boolean is_del() {
        return is_del;
    }

    public void setIs_del(boolean is_del) {
        this.is_del = is_del;
    }

    public DriverAdapter(Context context, List<GetDriverInfoBean.DriverInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Rows are recycled: a row is inflated and its holder stored as the tag only on first
            // use, and later passes take the holder back from the tag.
            convertView = View.inflate(context, R.layout.item_station_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list.get(position) != null) {
            final GetDriverInfoBean.DriverInfoBean driverInfoBean = list.get(position);
            // Starts a reverse geocode for a row whose city is not known yet. The result comes back
            // later and redraws the list.
            if (!addr.containsKey(driverInfoBean)) {
                lladdr(position);
            }
            // A null avatar URL loads the bundled default image. In both branches a load error
            // also falls back to that image, and the picture is cropped to a circle.
            if (driverInfoBean.getAvatar_url() == null) {
                Glide.with(context).load(R.mipmap.my_avatar).centerCrop()
                        .error(R.mipmap.my_avatar).transform(new GlideCircleTransform(context)).into(viewHolder.avatar);
            } else
                Glide.with(context).load(driverInfoBean.getAvatar_url()).centerCrop()
                        .error(R.mipmap.my_avatar).transform(new GlideCircleTransform(context)).into(viewHolder.avatar);
            viewHolder.name.setText(driverInfoBean.getName());
            viewHolder.car_num.setText(driverInfoBean.getCar_number());
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when delete mode is toggled.
            if (is_del()) {
                viewHolder.delect.setVisibility(View.VISIBLE);

            } else {
                viewHolder.delect.setVisibility(View.INVISIBLE);

            }
            // The city text is shown when either coordinate is non-zero; until the geocode
            // answers, getAddr gives null and the text is empty. lladdr stores 未知 unless both
            // coordinates are non-zero, so a driver at latitude 0 and longitude 116 shows 未知 once
            // its geocode returns.
            if (list.get(position).getLatitude() != 0 || list.get(position).getLongitude() != 0) {
                viewHolder.location_addr.setText(getAddr(driverInfoBean));
            } else {
                viewHolder.location_addr.setText("未知");
            }

            // Only states 0, 1 and 2 set the text and colour; any other value leaves what a
            // recycled row showed before.
            switch (driverInfoBean.getCarry_state()) {
                case 0:
                    viewHolder.car_status.setText("空载");
                    viewHolder.car_status.setTextColor(Color.parseColor("#62c2f2"));
                    break;
                case 1:
                    viewHolder.car_status.setText("半载");
                    viewHolder.car_status.setTextColor(Color.parseColor("#5c7aa0"));
                    break;
                case 2:
                    viewHolder.car_status.setText("满载");
                    viewHolder.car_status.setTextColor(Color.parseColor("#f23e3e"));
                    break;
            }
            // Listeners are set anew on each bind so a recycled row acts on its current driver,
            // not on the one it first showed.
            viewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call itself.
                    Uri uri = Uri.parse("tel:" + driverInfoBean.getPhone());
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_DIAL);
                    it.setData(uri);
                    context.startActivity(it);
                }
            });
            viewHolder.location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the driver's coordinates as the extras lat and lon to the location
                    // screen.
                    context.startActivity(new Intent(context, CheckDriverAddrActivity.class).
                            putExtra("lat", driverInfoBean.getLatitude()).putExtra("lon", driverInfoBean.getLongitude()));
                }
            });
            viewHolder.delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // delect only starts the request, so this redraw runs with the list unchanged.
                    // The row goes away when ShowDriver replaces the list after the server
                    // confirms.
                    delect(driverInfoBean);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * Empties the shared list but neither notifies observers nor clears addr. The view updates on
     * the next notify, and old city entries stay in the map.
     */
    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * With no list yet, the passed list itself is adopted, so later changes through the adapter
     * also change the caller's list. Otherwise its items are appended.
     */
    public void addAll(List<GetDriverInfoBean.DriverInfoBean> lists) {
        if (list == null) {
            list = lists;
        } else {
            list.addAll(lists);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, filled by ButterKnife from item_station_layout and kept in the row's
     * tag.
     */
    class ViewHolder {
        @InjectView(R.id.delect)
        ImageView delect;
        @InjectView(R.id.avatar)
        ImageView avatar;
        @InjectView(R.id.driver_name)
        TextView name;
        @InjectView(R.id.car_num)
        TextView car_num;
        @InjectView(R.id.location_tv)
        TextView location_addr;
        @InjectView(R.id.car_status)
        TextView car_status;
        @InjectView(R.id.call)
        ImageView call;
        @InjectView(R.id.layout_all)
        RelativeLayout all;
        @InjectView(R.id.location_rl)
        RelativeLayout location;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Reverse-geocodes the driver at position and files the answer in addr. The bean is read now
     * and captured, so the answer lands under that driver even if the list changes before it
     * returns.
     */
    public void lladdr(final int position) {
        // A new GeoCoder is created on every call and destroyed once it has answered.
        final GeoCoder msearch = GeoCoder.newInstance();
        final GetDriverInfoBean.DriverInfoBean driver = list.get(position);
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A city is stored only when both coordinates are non-zero and the geocode found
                // one. Otherwise the driver's addr becomes "未知".
                msearch.destroy();
                if (driver.getLatitude() != 0 && driver.getLongitude() != 0
                        && reverseGeoCodeResult.getAddressDetail() != null && reverseGeoCodeResult.getAddressDetail().city != null) {
                    setAddr(driver, reverseGeoCodeResult.getAddressDetail().city);
                    Log.v("dizhi", reverseGeoCodeResult.getAddressDetail().city);
                } else {
                    setAddr(driver, "未知");
                }
                // Redraws so the row picks up its addr.
                notifyDataSetChanged();
            }
        };
        msearch.setOnGetGeoCodeResultListener(listener);
        // Sends the driver's coordinates as a LatLng, latitude first. The answer arrives later in
        // the listener above.
        msearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(driver.getLatitude(), driver.getLongitude())));
    }

    //删除当前位置
    private interface DelDriver {
        /**
         * Posts the given map as form-encoded fields to the delete path, relative to the base URL
         * given to buildRetrofit.
         */
        @FormUrlEncoded
        @POST("driver/home/delDriverInfo")
        Call<BaseResult> delInfo(@FieldMap Map<String, Object> params);
    }

    /**
     * Asks the server to remove this driver from the signed-in user's station. The sign is
     * computed from params after station_id and driver_id are set, and getPostMap runs after that,
     * so the fields sent include the sign.
     */
    private void delect(GetDriverInfoBean.DriverInfoBean driver) {
        DelDriver delDriver = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/",context).create(DelDriver.class);
        DelDriverInfoParams params = new DelDriverInfoParams();
        params.setStation_id("" + MyApplication.mUserInfo.getUserid());
        params.setDriver_id("" + driver.getDriver_id());
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = delDriver.delInfo(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // On success, shows a toast and reloads the list. Network error, server error and
                // transport failure all do nothing, so a failed delete leaves the list and the
                // view as they were.
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        ToastUtil.showToast(context, "删除成功");
                        ShowDriver();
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
    //司机列表

    private interface ShowInfo {
        /**
         * Posts the given map as form-encoded fields to the station list path, relative to the
         * base URL given to buildRetrofit.
         */
        @FormUrlEncoded
        @POST("driver/home/showStationInfo")
        Call<BaseResult> driverList(@FieldMap Map<String, Object> params);
    }

    /**
     * Fetches page 1 of the station's drivers and replaces the list contents with it, so any later
     * pages added through addAll are dropped.
     */
    private void ShowDriver() {
        ShowInfo showInfo = CommonUtils.buildRetrofit("http://192.168.0.124:8080/wuliu-web/api/", context).create(ShowInfo.class);
        ShowDriverInfoParams params = new ShowDriverInfoParams();
        params.setStation_id("" + MyApplication.mUserInfo.getUserid());
        params.setPage(1);
        params.setSign(CommonUtils.getMapParams(params));
        Call<BaseResult> call = showInfo.driverList(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // The result payload is parsed with Gson into GetDriverInfoBean, whose
                        // driver list then becomes the rows.
                        GetDriverInfoBean resultBean = new Gson().fromJson(baseResult.getResult(), GetDriverInfoBean.class);

                        // Clearing and refilling in place keeps the same list object that the
                        // caller and the adapter share, rather than swapping in the new one.
                        list.clear();
                        list.addAll(resultBean.getStataionCarInfo());
                        notifyDataSetChanged();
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
}

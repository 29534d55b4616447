/*
 * Shows one driver location on a Baidu map. The latitude and longitude passed as float extras are
 * centred at zoom 18 and marked with an orange circle icon. They are also reverse-geocoded, and
 * the address text appears in get_addr once the asynchronous lookup answers. The MapView's resume,
 * pause and destroy calls follow the activity lifecycle.
 */
package com.ds.wuliu.driver.view.checkstation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ds.wuliu.driver.R;
import com.ds.wuliu.driver.view.Base.BaseActivity;

public class CheckDriverAddrActivity extends BaseActivity {

    @InjectView(R.id.my_map)
    MapView map;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.get_addr)
    TextView get_addr;

    private BaiduMap mBaiduMap = null;
    private float latitude;
    private float longtidude;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.check_driver_addr_layout);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Missing extras default to 0, which puts both the centre and the marker at latitude 0,
        // longitude 0.
        latitude = getIntent().getFloatExtra("lat", 0);
        longtidude = getIntent().getFloatExtra("lon", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // mBaiduMap must be taken from the view before the centre and marker calls below, because
        // both use it.
        mBaiduMap = map.getMap();
        setUserMapCenter(new LatLng(latitude, longtidude));
        setMarker(new LatLng(latitude, longtidude), R.mipmap.circle_orange);
        getAddress();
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded to the MapView so it resumes, pauses and is destroyed together with the
        // activity.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }

    private void setUserMapCenter(com.baidu.mapapi.model.LatLng point) {
        // Zoom level 18 centres the map closely on the given point.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Adds one marker overlay with the given icon at the point; each call adds another marker, and
     * this screen calls it only once.
     */
    private void setMarker(LatLng point, int iconResId) {
//构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconResId);
//构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
//在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * Reverse-geocodes the same coordinates; only the reverse callback acts, and the forward
     * geocode callback is empty.
     */
    private void getAddress() {
        // 创建 GeoCoder 实例对象
        GeoCoder msearch = null;

        msearch = GeoCoder.newInstance();
        msearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // When the lookup returns a null address, the fallback text "所在地未知" is shown
                // instead.
                if (reverseGeoCodeResult.getAddress() != null) {
                    get_addr.setText(reverseGeoCodeResult.getAddress());
                } else {
                    get_addr.setText("所在地未知");
                }
            }
        });

        // 发起反地理编码请求(经纬度->地址信息)
        msearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longtidude)));
    }
}

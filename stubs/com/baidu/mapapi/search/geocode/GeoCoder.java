// Plain stand-in for the Baidu map SDK's GeoCoder: answers a reverse geocode on the main thread with the nearest
// city of a small table (the cities that the backend stand-in's seed uses), its province and city as the address;
// a position of 0,0 (none known) gets no address and no city. Once destroyed it answers nothing more.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Comparator;

public class GeoCoder {
    /** Province, city, latitude, longitude. */
    private static final Object[][] CITIES = {
            {"上海市", "上海市", 31.2304, 121.4737}, {"广东省", "广州市", 23.1291, 113.2644},
            {"广东省", "深圳市", 22.5431, 114.0579}, {"广东省", "东莞市", 23.0207, 113.7518},
            {"湖南省", "长沙市", 28.2282, 112.9388}, {"浙江省", "杭州市", 30.2741, 120.1551}};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        double lat = option.location.latitude;
        double lng = option.location.longitude;
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        String address = null;
        if (lat != 0 || lng != 0) {
            Object[] nearest = Arrays.stream(CITIES)
                    .min(Comparator.comparingDouble(city -> Math.hypot((Double) city[2] - lat, (Double) city[3] - lng))).get();
            detail.city = (String) nearest[1];
            address = nearest[0].equals(nearest[1]) ? detail.city : nearest[0] + detail.city;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, detail);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

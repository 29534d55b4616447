// Plain stand-in for the Baidu location SDK's LocationClient (a device): once started it reports one fix on the main
// thread to its listeners, and again on each requestLocation(). The fix comes from the settings stub.location.lat,
// stub.location.lng, stub.location.province and stub.location.city; province and city only when the option asks
// for the address, as without it the SDK gives none.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        double lat = Double.parseDouble(System.getProperty("stub.location.lat", "31.2304"));
        double lng = Double.parseDouble(System.getProperty("stub.location.lng", "121.4737"));
        String province = null;
        String city = null;
        if (option.isNeedAddress) {
            province = System.getProperty("stub.location.province", "上海市");
            city = System.getProperty("stub.location.city", "上海市");
        }
        final BDLocation location = new BDLocation(lat, lng, province, city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}

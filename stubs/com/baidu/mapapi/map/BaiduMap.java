// Plain stand-in for the Baidu map SDK's BaiduMap: keeps the map status and the overlays it is given; nothing is drawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private MapStatus mapStatus;
    private final List<OverlayOptions> overlays = new ArrayList<>();

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }
}

// Plain stand-in for the Baidu map SDK's MapStatusUpdate: carries the MapStatus to apply to a BaiduMap.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}

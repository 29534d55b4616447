// Plain stand-in for the Baidu map SDK's MapView: an empty FrameLayout for layouts that draws no map and hands out its
// BaiduMap; it holds nothing for onResume, onPause and onDestroy to start, stop or release.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}

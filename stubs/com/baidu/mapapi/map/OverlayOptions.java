// Plain stand-in for the Baidu map SDK's OverlayOptions: the base of what can be added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

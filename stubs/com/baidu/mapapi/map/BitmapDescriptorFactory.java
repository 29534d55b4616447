// Plain stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes a BitmapDescriptor from a resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

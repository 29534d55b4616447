// Plain stand-in for the Baidu map SDK's GeoCodeResult: the answer to a forward geocode (the app never asks one).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}

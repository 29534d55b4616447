// Plain stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a position and its city.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
    private final String address;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(String address, AddressComponent addressDetail) {
        this.address = address;
        this.addressDetail = addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String city;
    }
}

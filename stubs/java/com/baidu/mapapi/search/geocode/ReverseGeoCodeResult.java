// Stand-in for Baidu Map SDK ReverseGeoCodeResult (not available): the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }

    private final LatLng location;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail) {
        this.location = location;
        this.addressDetail = addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** Province, city, district, street and number run together. */
    public String getAddress() {
        // The Baidu SDK returns the server's formatted address; here it is only the parts joined.
        if (addressDetail == null) return "";
        return addressDetail.province + addressDetail.city + addressDetail.district
                + addressDetail.street + addressDetail.streetNumber;
    }
}

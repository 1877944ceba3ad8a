// Stand-in for the AMap search SDK: a reverse-geocode answer (province, city, district, address).
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final Address address;

    RegeocodeResult(RegeocodeQuery query, Address address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public String getProvince() {
        return address.getAdminArea();
    }

    public String getCity() {
        return address.getLocality();
    }

    public String getDistrict() {
        return address.getSubLocality();
    }

    public String getFormatAddress() {
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
    }
}

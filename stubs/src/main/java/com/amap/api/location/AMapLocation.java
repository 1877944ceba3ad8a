// Stand-in for the AMap location SDK: a fix taken from Android's LocationManager, or an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String locationDetail = "";

    public AMapLocation(Location fix) {
        super(fix);
    }

    public AMapLocation(int errorCode, String detail) {
        super("lbs");
        this.errorCode = errorCode;
        this.locationDetail = detail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /** 1 = GPS, 5 = wifi/network, as AMap numbers its sources. */
    public int getLocationType() {
        return "gps".equals(getProvider()) ? 1 : 5;
    }

    public int getSatellites() {
        return 0;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String toStr() {
        return errorCode == 0 ? getLatitude() + "," + getLongitude() : "error " + errorCode + " " + locationDetail;
    }
}

/*
 * Holds one located point together with its time, motion, accuracy and address fields; within this
 * package only LocationCallback builds it from an AMap fix. The coordinates are stored as a
 * GeoPoint, and the other values are filled through setters after construction. LocationManager
 * writes instances to JSON with Gson to keep the last location and reads them back the same way,
 * so the field names form the stored format.
 */
package dev.calnotia.chelaile.app.location;

import dev.calnotia.chelaile.sdk.core.GeoPoint;

public final class LocationInfo {

    /**
     * -1 marks a missing time, but the constructor always replaces it with the fix time.
     */
    long updateTime = -1;

    /**
     * Package-private so code in this package can read it directly; LocationManager checks it
     * through getGeoPoint.
     */
    GeoPoint geoPoint;
    private float speed;//速度
    private float accuracy;//定位精度
    private int locationType;//来源
    private String province;
    private String city;
    private String district;
    private int satellites;
    private float bearing;//定位方向角


    LocationInfo(long updateTime, double latitude, double longitude) {
        this.updateTime = updateTime;
        // GeoPoint takes longitude before latitude, the reverse of this constructor's parameter
        // order.
        this.geoPoint = new GeoPoint("gcj", longitude, latitude);
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getBearing() {
        return bearing;
    }

    @Override
    public String toString() {
        // In this text, bearing is labelled angle.
        return "CLocation{" +
                "updateTime=" + updateTime +
                ", geoPoint=" + geoPoint +
                ", speed=" + speed +
                ", accuracy=" + accuracy +
                ", locationType=" + locationType +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", satellites=" + satellites +
                ", angle=" + bearing +
                '}';
    }
}

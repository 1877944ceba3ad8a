/*
 * A coordinate tagged with its system name, passed between Android components as a Parcelable.
 * writeToParcel writes type, lng and lat in that order, and CREATOR reads them back in the same
 * order; since Java evaluates arguments left to right, the constructor call receives them in its
 * own type, lng, lat order. Changing either side alone would swap or misread the values.
 */
package dev.calnotia.chelaile.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coordinate with its system ("gcj", "wgs", ...).
 */
public class GeoPoint implements Parcelable {
    private String type;
    private double lng;
    private double lat;

    public GeoPoint(String type, double lng, double lat) {
        this.type = type;
        this.lng = lng;
        this.lat = lat;
    }

    public String getType() {
        return type;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    /**
     * getLongitude and getLatitude return the same fields as getLng and getLat.
     */
    public double getLongitude() {
        return lng;
    }

    public double getLatitude() {
        return lat;
    }

    /** The point in the map's system; the server's points already are map (gcj) points. */
    public GeoPoint toMapPoint() {
        // Returns this same instance, not a converted copy.
        return this;
    }

    @Override
    public String toString() {
        // For example, type "gcj", lng 116.4 and lat 39.9 print as gcj(116.4,39.9).
        return type + "(" + lng + "," + lat + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeDouble(lng);
        dest.writeDouble(lat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
        @Override
        public GeoPoint createFromParcel(Parcel in) {
            return new GeoPoint(in.readString(), in.readDouble(), in.readDouble());
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };
}

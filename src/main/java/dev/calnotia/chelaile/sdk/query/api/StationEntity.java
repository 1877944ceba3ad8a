package dev.calnotia.chelaile.sdk.query.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dev.calnotia.chelaile.sdk.core.GeoPoint;

import dev.calnotia.chelaile.sdk.query.subway.MetroEntity;

import java.util.List;

/**
 * A station of a line, with its order on the line.
 */
public class StationEntity implements Parcelable {
    private boolean collected;
    private SubwayDevice subwayDevice;
    private String address;
    private double lat;
    private double lng;
    private boolean virtual;
    private String stationId;
    private String stationName;
    private int order;
    private List<MetroEntity> metros;
    private boolean special;
    private int arrivalState;
    private int type;
    private String transferInfo;

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getName() {
        return stationName;
    }

    public int getOrder() {
        return order;
    }

    public List<MetroEntity> getMetros() {
        return metros;
    }

    public boolean isSpecial() {
        return special;
    }

    public int getArrivalState() {
        return arrivalState;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /** Where the station is, in map (gcj) coordinates. */
    public GeoPoint getLocation() {
        return new GeoPoint("gcj", lng, lat);
    }

    /** A point of the route that is no real stop. */
    public boolean isVirtual() {
        return virtual;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /** Travels between screens as its JSON form, so every field goes along. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StationEntity> CREATOR = new Creator<StationEntity>() {
        @Override
        public StationEntity createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), StationEntity.class);
        }

        @Override
        public StationEntity[] newArray(int size) {
            return new StationEntity[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getType() {
        return type;
    }

    public String getTransferInfo() {
        return transferInfo;
    }

    /** Facilities of a subway station. */
    public SubwayDevice getSubwayDevice() {
        return subwayDevice;
    }

    public static class SubwayDevice {
        private String deviceName;

        public String getDeviceName() {
            return deviceName;
        }
    }

    /** True when the station is one of the user's favourites. */
    public boolean isCollected() {
        return collected;
    }

    /** A station without an id can't be queried. */
    public boolean isInvalid() {
        return stationId == null || stationId.isEmpty();
    }
}

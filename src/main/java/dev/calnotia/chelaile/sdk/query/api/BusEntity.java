package dev.calnotia.chelaile.sdk.query.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dev.calnotia.chelaile.sdk.core.GeoPoint;

import java.util.List;

/**
 * A bus on a line: its id and plate, the order of the last station it passed, the station it is
 * shown at (displayOrder = stationOrder: the station it stands at or is heading to), its state
 * (BusStates), metres to the next station, and its arrival predictions for the stations ahead.
 */
public class BusEntity implements Parcelable {
    private int nextStationOrder;
    private String busDesc;
    private double lat;
    private double lng;
    private boolean syncNoticeEnabled;
    private String busId;
    private String licence;
    private int order;
    private int displayOrder;
    private int stationOrder;
    private int state;
    private int distanceToSc;
    private long syncTime;
    private int roadStatus;
    private String tagText;
    private String avatarUrl;
    private List<StnStateEntity> stnStates;
    private int type;
    private int busOrder;
    private int arrivalState;
    private int stateType;

    public String getBusId() {
        return busId;
    }

    public String getLicence() {
        return licence;
    }

    public int getOrder() {
        return order;
    }

    public int getDistanceToSc() {
        return distanceToSc;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public int getRoadStatus() {
        return roadStatus;
    }

    public String getTagText() {
        return tagText;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public List<StnStateEntity> getStnStates() {
        return stnStates;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getStationOrder() {
        return stationOrder;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    /** Where the bus is, in map (gcj) coordinates. */
    public GeoPoint getLocation() {
        return new GeoPoint("gcj", lng, lat);
    }

    /** The line shows a notice when this bus's position is synced late. */
    public boolean isSyncNoticeEnabled() {
        return syncNoticeEnabled;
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

    public static final Creator<BusEntity> CREATOR = new Creator<BusEntity>() {
        @Override
        public BusEntity createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), BusEntity.class);
        }

        @Override
        public BusEntity[] newArray(int size) {
            return new BusEntity[size];
        }
    };

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public void setBusDesc(String busDesc) {
        this.busDesc = busDesc;
    }

    public void setNextStationOrder(int nextStationOrder) {
        this.nextStationOrder = nextStationOrder;
    }

    public int getBusOrder() {
        return busOrder;
    }

    public int getArrivalState() {
        return arrivalState;
    }

    public int getStateType() {
        return stateType;
    }
}

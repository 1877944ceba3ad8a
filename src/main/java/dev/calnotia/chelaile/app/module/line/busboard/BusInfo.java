/*
 * A plain Parcelable holder for the board's figures about one station, so they can travel in a
 * Bundle or an Intent. Values go in through setters and come out through getters whose names
 * differ from the fields: getType reads status, getDesc reads extraInfo, getInfoType reads
 * busType, getArrivalStatus reads stopCount and getDirectionName reads nextStationName.
 * getLeftMinutes is the only getter that computes its value. The field order in writeToParcel must
 * match the Parcel constructor exactly.
 */
package dev.calnotia.chelaile.app.module.line.busboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the bus board tells about the chosen station, for the floating line view: the line state
 * (type: 0 with a bus, negative without), the bus kind (info type: 0/2 real-time, 1 timetable),
 * and for a bus the stops, seconds, metres and clock time to the station and its next station.
 */
public class BusInfo implements Parcelable {
    private int status;
    private String extraInfo;
    private int busType;
    private int travelTime;
    private int distance;
    private long arrivalTime;
    private int stopCount;
    private boolean arrived;
    private String nextStationName;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return status;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getDesc() {
        return extraInfo;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public int getInfoType() {
        return busType;
    }

    public void setTravelTime(int travelTime) {
        this.travelTime = travelTime;
    }

    /** Minutes to the station, rounded up; -1 when unknown. */
    public int getLeftMinutes() {
        // Adding 59 before the integer division rounds up. For example, 61 s gives 120 / 60 = 2
        // minutes, 60 s gives 1 and 0 s gives 0. Any negative time maps to -1.
        return travelTime < 0 ? -1 : (travelTime + 59) / 60;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public long getArrivalTime() {
        return arrivalTime;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public int getArrivalStatus() {
        return stopCount;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public boolean isArrived() {
        return arrived;
    }

    public void setNextStationName(String nextStationName) {
        this.nextStationName = nextStationName;
    }

    public String getDirectionName() {
        return nextStationName;
    }

    public BusInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * only one side shifts every value read after it.
     */
    protected BusInfo(Parcel in) {
        status = in.readInt();
        extraInfo = in.readString();
        busType = in.readInt();
        travelTime = in.readInt();
        distance = in.readInt();
        arrivalTime = in.readLong();
        stopCount = in.readInt();
        // The boolean travels as an int: 1 means true and any other value means false.
        arrived = in.readInt() == 1;
        nextStationName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(extraInfo);
        dest.writeInt(busType);
        dest.writeInt(travelTime);
        dest.writeInt(distance);
        dest.writeLong(arrivalTime);
        dest.writeInt(stopCount);
        // Written as 1 or 0 because the constructor above reads it back as an int.
        dest.writeInt(arrived ? 1 : 0);
        dest.writeString(nextStationName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<BusInfo> CREATOR = new Creator<BusInfo>() {
        @Override
        public BusInfo createFromParcel(Parcel in) {
            return new BusInfo(in);
        }

        @Override
        public BusInfo[] newArray(int size) {
            return new BusInfo[size];
        }
    };
}

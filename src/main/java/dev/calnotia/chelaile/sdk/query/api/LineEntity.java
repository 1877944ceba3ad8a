/*
 * Describes one bus line in one direction: its identity, end-station names, running state, service
 * hours, next-bus estimates and, for subway lines, end names and colour. It crosses screens as one
 * Gson JSON string written by writeToParcel and rebuilt by CREATOR, so every non-transient field
 * survives without a per-field parcel order. A few setters let callers fill or override the id,
 * name, type, short text, end flag and end-station names after the object is built.
 */
package dev.calnotia.chelaile.sdk.query.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

/**
 * A bus line in one direction.
 */
public class LineEntity implements Parcelable {
    private int lineEnd;
    private int type;
    private String shortDesc;
    /**
     * Gson reads this field from either the key lineCityId or cityId but writes it as lineCityId,
     * so the parcel round trip lands back in the same field.
     */
    @SerializedName(value = "lineCityId", alternate = {"cityId"})
    private String lineCityId;
    private int lineState;
    private String lineDirection;
    private String lineId;
    private String lineNo;
    private String startSn;
    private String endSn;
    private String name;
    private String direction;
    private int state;
    private String desc;
    private String stateDesc;
    private String firstTime;
    private String lastTime;
    private String endTime;
    private int waitState;
    private int status;
    private int startState;
    private boolean realTime;
    private String extraInfo;
    private int moreBusFlag;
    private String nextBusTime;
    /**
     * An int, while nextTrainMinutes below is a String, so the two estimates need different
     * handling.
     */
    private int nextBusMinutes;
    private String nextTrainMinutes;
    private int precisionRate;
    private String subwayStartName;
    private String subwayEndName;
    private String subwayColor;

    public String getLineId() {
        return lineId;
    }

    public String getLineNo() {
        return lineNo;
    }

    public String getName() {
        return name;
    }

    /**
     * Same value as getName: both read the name field, so setName changes what each returns.
     */
    public String getLineName() {
        return name;
    }

    public String getDirection() {
        return direction;
    }

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * True only for waitState 1; 0, 2 or any other code gives false.
     */
    public boolean isWaitState() {
        return waitState == 1;
    }

    public void setStartStationName(String name) {
        this.startSn = name;
    }

    public void setEndStationName(String name) {
        this.endSn = name;
    }

    public String getStartSn() {
        return startSn;
    }

    public String getEndSn() {
        return endSn;
    }

    public int getStatus() {
        return status;
    }

    public int getStartState() {
        return startState;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getMoreBusFlag() {
        return moreBusFlag;
    }

    public String getNextBusTime() {
        return nextBusTime;
    }

    public int getNextBusMinutes() {
        return nextBusMinutes;
    }

    public String getNextTrainMinutes() {
        return nextTrainMinutes;
    }

    public int getPrecisionRate() {
        return precisionRate;
    }

    public String getLineCityId() {
        return lineCityId;
    }

    /** 0 running; otherwise not running now (see stateDesc). */
    public int getLineState() {
        return lineState;
    }

    /** The direction as the server words it ("开往 …"). */
    public void setLineDirection(String lineDirection) {
        // Stores into lineDirection, not the direction field that getDirection returns, so
        // getDirection's result does not change.
        this.lineDirection = lineDirection;
    }

    /** Travels between screens as its JSON form, so every field goes along. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object becomes one string, so createFromParcel must read it back with a single
        // readString.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LineEntity> CREATOR = new Creator<LineEntity>() {
        @Override
        public LineEntity createFromParcel(Parcel in) {
            // Gson rebuilds every field by reflection from that string, so a field added to the
            // class travels with no change here.
            return new Gson().fromJson(in.readString(), LineEntity.class);
        }

        @Override
        public LineEntity[] newArray(int size) {
            return new LineEntity[size];
        }
    };

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setLineEnd(int lineEnd) {
        this.lineEnd = lineEnd;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubwayStartName() {
        return subwayStartName;
    }

    public String getSubwayEndName() {
        return subwayEndName;
    }

    public String getSubwayColor() {
        return subwayColor;
    }

    /** Subway lines carry their colour. */
    public boolean isSubwayLine() {
        // Null and the empty string both count as no colour; any other text, even a single space,
        // marks a subway line.
        return subwayColor != null && !subwayColor.isEmpty();
    }
}

/*
 * Holds one line direction's departure facts, filled through the setters or from JSON and read
 * back through the getters and hasTimeTable. It crosses screens as a Parcelable whose whole state
 * is one Gson JSON string. writeToParcel and CREATOR must stay symmetric: each writes or reads
 * exactly that single string.
 */
package dev.calnotia.chelaile.app.module.line;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Departure facts of a line direction for the bus board: whether the first bus has left, the
 * planned departure, first/last bus times, the interval, the notice texts and their types.
 */
public class DepartInfo implements Parcelable {
    private String lineId;
    private String direction;
    private boolean departed;
    private String departTime;
    private String departDesc;
    private String firstTime;
    private String firstTimeDesc;
    private String lastTime;
    private String lastTimeDesc;
    private int interval;
    /**
     * The fields from firstTip through type have getters but no setters here; they get their
     * values when an instance is built from JSON, as in createFromParcel.
     */
    private String firstTip;
    private String secondTip;
    private String nextDepartTime;
    private String followingDepartTime;
    private int minMinutes;
    private int maxMinutes;
    private int noticeType;
    private int nextNoticeType;
    private int type;

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDeparted(boolean departed) {
        this.departed = departed;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public void setDepartDesc(String departDesc) {
        this.departDesc = departDesc;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public void setFirstTimeDesc(String firstTimeDesc) {
        this.firstTimeDesc = firstTimeDesc;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLastTimeDesc(String lastTimeDesc) {
        this.lastTimeDesc = lastTimeDesc;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getFirstTip() {
        return firstTip;
    }

    public String getSecondTip() {
        return secondTip;
    }

    public String getNextDepartTime() {
        return nextDepartTime;
    }

    public String getFollowingDepartTime() {
        return followingDepartTime;
    }

    public int getMinMinutes() {
        return minMinutes;
    }

    public int getMaxMinutes() {
        return maxMinutes;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public int getNextNoticeType() {
        return nextNoticeType;
    }

    public int getType() {
        return type;
    }

    /** A line with service times keeps a timetable (its departures from the first bus to the last). */
    public boolean hasTimeTable() {
        // Only firstTime is checked: "06:00" gives true and null gives false, whatever lastTime or
        // interval hold.
        return firstTime != null;
    }

    /** Travels between screens as its JSON form, so every field goes along. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes the instance's fields by reflection, so a newly added field travels without
        // any change to this method; flags are not read.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DepartInfo> CREATOR = new Creator<DepartInfo>() {
        @Override
        public DepartInfo createFromParcel(Parcel in) {
            // Rebuilds every field from the single string that writeToParcel wrote, including the
            // fields that have no setters.
            return new Gson().fromJson(in.readString(), DepartInfo.class);
        }

        @Override
        public DepartInfo[] newArray(int size) {
            return new DepartInfo[size];
        }
    };
}

/*
 * Describes a station near the user: id, name, distance, the lines stopping there and two flags
 * for the list. It crosses Parcel boundaries as one JSON string: writeToParcel serialises the
 * whole object with Gson and CREATOR parses it back. The two sides must stay symmetric, and every
 * field, the nested lines included, must be something Gson can serialise.
 */
package dev.calnotia.chelaile.sdk.query.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A station near the user, with its distance and the lines that stop there.
 */
public class NearStationEntity implements Parcelable {
    private String stationId;
    private String stationName;
    private int distance;
    private List<NearLineEntity> lines;
    /**
     * The only field with a setter here, so it is the one state that can be toggled on an existing
     * object.
     */
    private boolean expanded;
    /**
     * Starts as true. Gson builds this class through its implicit no-argument constructor, so the
     * initializer runs and the value stays true when the JSON has no such key.
     */
    private boolean reportable = true;

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getName() {
        return stationName;
    }

    public int getDistance() {
        return distance;
    }

    public List<NearLineEntity> getLines() {
        return lines;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isReportable() {
        return reportable;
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

    public static final Creator<NearStationEntity> CREATOR = new Creator<NearStationEntity>() {
        @Override
        public NearStationEntity createFromParcel(Parcel in) {
            // Reads back the single string writeToParcel wrote, so field order inside the parcel
            // never matters, only the JSON keys.
            return new Gson().fromJson(in.readString(), NearStationEntity.class);
        }

        @Override
        public NearStationEntity[] newArray(int size) {
            return new NearStationEntity[size];
        }
    };
}

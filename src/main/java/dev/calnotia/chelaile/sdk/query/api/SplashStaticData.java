/*
 * The static splash section of the splash data: a version string, the list of SplashStatic entries
 * and a line info string. It is parcelled in the order version, statics, lineInfo, and each entry
 * is written through SplashStatic's own parcel code and rebuilt through its CREATOR. Unlike a
 * SplashStatic's URL list, a null statics list stays null after a round trip.
 */
package dev.calnotia.chelaile.sdk.query.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The static splash ads of the splash data: a version, the entries and the line info.
 */
public class SplashStaticData implements Parcelable {

    private String version;
    private List<SplashStatic> statics;
    private String lineInfo;

    public SplashStaticData() {
    }

    /**
     * The reads must follow the write order of writeToParcel exactly. createTypedArrayList uses
     * SplashStatic.CREATOR for each entry and returns null when writeTypedList was given null.
     */
    protected SplashStaticData(Parcel in) {
        version = in.readString();
        statics = in.createTypedArrayList(SplashStatic.CREATOR);
        lineInfo = in.readString();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<SplashStatic> getStatics() {
        return statics;
    }

    public void setStatics(List<SplashStatic> statics) {
        this.statics = statics;
    }

    /** The line entry text the splash data carries (kept as the enter-line info). */
    public String getLineInfo() {
        return lineInfo;
    }

    @Override
    public String toString() {
        // Shows only the entry count, 0 when statics is null, so a log line stays short. lineInfo
        // is left out.
        return "SplashStaticData{version=" + version + ", statics=" + (statics == null ? 0 : statics.size()) + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeTypedList(statics);
        dest.writeString(lineInfo);
    }

    public static final Creator<SplashStaticData> CREATOR = new Creator<SplashStaticData>() {
        @Override
        public SplashStaticData createFromParcel(Parcel in) {
            return new SplashStaticData(in);
        }

        @Override
        public SplashStaticData[] newArray(int size) {
            return new SplashStaticData[size];
        }
    };
}

/*
 * Describes one ad placement to preload, filled by Gson from the adType, placementId, timeout and
 * isFull keys. It is parcelable so it can travel inside PreLoadSdkData.
 */
package dev.calnotia.chelaile.app.module.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PreLoadSdkEntity implements Parcelable
{
    @SerializedName("adType")
    private int adType;

    @SerializedName("placementId")
    private String placementId;

    @SerializedName("timeout")
    private int timeout;

    @SerializedName("isFull")
    private int fullScreen;

    protected PreLoadSdkEntity(Parcel in)
    {
        // Fields are read in the same order writeToParcel writes them; changing one order without
        // the other shifts every value after it.
        this.adType = in.readInt();
        this.placementId = in.readString();
        this.timeout = in.readInt();
        this.fullScreen = in.readInt();
    }


    public int getAdType()
    {
        return adType;
    }

    public String getPlacementId()
    {
        return placementId;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public boolean isFullScreen()
    {
        // Only exactly 1 counts as full screen; 0, 2 or a missing key (Gson leaves 0) all give
        // false.
        return fullScreen == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.adType);
        dest.writeString(this.placementId);
        dest.writeInt(this.timeout);
        dest.writeInt(this.fullScreen);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<PreLoadSdkEntity> CREATOR = new Creator<PreLoadSdkEntity>()
    {
        public PreLoadSdkEntity createFromParcel(Parcel source)
        {
            return new PreLoadSdkEntity(source);
        }

        public PreLoadSdkEntity[] newArray(int size)
        {
            return new PreLoadSdkEntity[size];
        }
    };
}

/*
 * Holds the list of ad preload entries that Gson parses from the JSON key list, and carries it
 * between components as a Parcelable, leaving each element to PreLoadSdkEntity's own parceling.
 */
package dev.calnotia.chelaile.app.module.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreLoadSdkData implements Parcelable
{
    @SerializedName("list")
    private List<PreLoadSdkEntity> entities;

    public List<PreLoadSdkEntity> getEntities()
    {
        return entities;
    }

    public boolean hasEntities()
    {
        // entities stays null when the key is absent or the parcel held a null list, so check this
        // before iterating.
        return entities != null && !entities.isEmpty();
    }


    protected PreLoadSdkData(Parcel in)
    {
        // Reads back what writeToParcel wrote with writeList; the entity class loader lets each
        // element be rebuilt through its CREATOR.
        this.entities = in.readArrayList(PreLoadSdkEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(this.entities);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<PreLoadSdkData> CREATOR = new Creator<PreLoadSdkData>()
    {
        public PreLoadSdkData createFromParcel(Parcel source)
        {
            return new PreLoadSdkData(source);
        }

        public PreLoadSdkData[] newArray(int size)
        {
            return new PreLoadSdkData[size];
        }
    };
}

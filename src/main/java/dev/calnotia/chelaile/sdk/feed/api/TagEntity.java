/*
 * Holds one tag record that Gson fills from JSON through the SerializedName keys and that Android
 * can pass between components as a Parcelable. Fields travel through a parcel in a fixed order:
 * tagId, tag, type, tagColor.
 */
package dev.calnotia.chelaile.sdk.feed.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Tag 实体
 */
public class TagEntity implements Parcelable{
    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel. It hands each
     * parcel to the Parcel constructor.
     */
    public static final Creator<TagEntity> CREATOR = new Creator<TagEntity>() {
        @Override
        public TagEntity createFromParcel(Parcel source) {
            return new TagEntity(source);
        }

        @Override
        public TagEntity[] newArray(int size) {
            return new TagEntity[size];
        }
    };

    @SerializedName("tagId")
    private String tagId;

    @SerializedName("tag")
    private String tag;

    @SerializedName("type")
    private int type;

    @SerializedName("tagColor")
    private String tagColor;

    public int getType() {
        return type;
    }

    /**
     * Gson can use this no-argument constructor before it sets fields from JSON.
     */
    public TagEntity() {
    }

    /**
     * Reads must match writeToParcel in order and type. A new field has to go in the same position
     * in both methods, or every later field reads shifted data.
     */
    public TagEntity(Parcel in) {
        this.tagId = in.readString();
        this.tag = in.readString();
        this.type = in.readInt();
        this.tagColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(tag);
        dest.writeInt(type);
        dest.writeString(tagColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TagEntity{" +
                "tagId=" + tagId +
                ", tag=" + tag +
                ", type=" + type +
                ", tagColor=" + tagColor +
                '}';
    }
}

/*
 * Holds the profile of a message's poster: account id, udid, nickname, photo URL, and like and
 * interaction counts. Gson fills it from JSON, and it is parceled either alone or nested inside
 * BusMessageEntity. The two long counters travel with writeLong and readLong, so changing their
 * type means changing both methods.
 */
package dev.calnotia.chelaile.sdk.interact.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 车上道友用户信息
 */

public class InteractUser implements Parcelable {


    /**
     * The class has no no-argument constructor, so Gson creates instances without running any
     * constructor and the fields keep Java defaults until JSON sets them.
     */
    @SerializedName("accountId")
    private String accountId;//账户标识
    @SerializedName("udid")
    private String udid;//用户标识
    @SerializedName("nickname")
    private String nickname;//用户昵称
    @SerializedName("photoUrl")
    private String photoUrl;//用户头像地址
    @SerializedName("likeCount")
    private long likeCount;//被点赞数
    @SerializedName("interactCount")
    private long interactCount;//互动数

    public String getAccountId() {
        return accountId;
    }

    public String getUdid() {
        return udid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountId);
        dest.writeString(this.udid);
        dest.writeString(this.nickname);
        dest.writeString(this.photoUrl);
        dest.writeLong(this.likeCount);
        dest.writeLong(this.interactCount);
    }

    /**
     * Reads follow writeToParcel exactly: four strings, then two longs. Any reordering corrupts
     * every later field.
     */
    protected InteractUser(Parcel in) {
        this.accountId = in.readString();
        this.udid = in.readString();
        this.nickname = in.readString();
        this.photoUrl = in.readString();
        this.likeCount = in.readLong();
        this.interactCount = in.readLong();
    }

    public static final Creator<InteractUser> CREATOR = new Creator<InteractUser>() {
        @Override
        public InteractUser createFromParcel(Parcel source) {
            return new InteractUser(source);
        }

        @Override
        public InteractUser[] newArray(int size) {
            return new InteractUser[size];
        }
    };
}

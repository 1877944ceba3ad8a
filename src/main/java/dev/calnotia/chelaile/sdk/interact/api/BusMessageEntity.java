/*
 * Holds one message tied to a bus: id, type, text, title, remaining play time, bus id, the posting
 * user and a like flag. Gson fills it from JSON, and it can be passed through a Parcel.
 * writeToParcel and the protected Parcel constructor must agree on field order and types,
 * including the nested InteractUser, which is written as a Parcelable.
 */
package dev.calnotia.chelaile.sdk.interact.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 车上道友留言实体
 */

public class BusMessageEntity implements Parcelable {

    @SerializedName("id")
    private String messageId;//站内信息标识
    @SerializedName("type")
    private int messageType;//站内信息类型
    @SerializedName("content")
    private String content;//弹幕内容
    @SerializedName("title")
    private String title;//头部信息
    @SerializedName("remainingTime")
    private int remainingTime;//弹幕信息播放剩余时间
    @SerializedName("busId")
    private String busId;//公交车辆标识
    @SerializedName("user")
    private InteractUser user;//信息发布用户信息
    /**
     * Kept as an int rather than a boolean, so it is parceled with writeInt and readInt; no
     * mapping to true or false happens here.
     */
    @SerializedName("isLike")
    private int isLike;//是否已赞

    public int getType() {
        return messageType;
    }

    public InteractUser getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageId);
        dest.writeInt(this.messageType);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeInt(this.remainingTime);
        dest.writeString(this.busId);
        // writeParcelable stores the user's class name before its fields so that readParcelable
        // can find InteractUser.CREATOR. A null user is written as a null marker and comes back as
        // null.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.isLike);
    }

    /**
     * Protected, so outside this package and subclasses only CREATOR builds instances from a
     * parcel. The reads mirror writeToParcel step for step.
     */
    protected BusMessageEntity(Parcel in) {
        this.messageId = in.readString();
        this.messageType = in.readInt();
        this.content = in.readString();
        this.title = in.readString();
        this.remainingTime = in.readInt();
        this.busId = in.readString();
        // InteractUser's class loader is passed so the named class can be resolved while reading.
        // This read must stay seventh, between busId and isLike.
        this.user = in.readParcelable(InteractUser.class.getClassLoader());
        this.isLike = in.readInt();
    }

    public static final Creator<BusMessageEntity> CREATOR = new Creator<BusMessageEntity>() {
        @Override
        public BusMessageEntity createFromParcel(Parcel source) {
            return new BusMessageEntity(source);
        }

        @Override
        public BusMessageEntity[] newArray(int size) {
            return new BusMessageEntity[size];
        }
    };
}

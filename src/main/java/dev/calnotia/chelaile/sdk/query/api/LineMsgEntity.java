/*
 * Carries one message-board post between screens as a Parcelable. Scalar fields are written in a
 * fixed order, and the nested category travels as a Gson JSON string. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them, so adding or moving a field means
 * changing both.
 */
package dev.calnotia.chelaile.sdk.query.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message left on a line's message board.
 */
public class LineMsgEntity implements Parcelable {

    private String msgId;
    private String accountId;
    private String nickname;
    private String lineName;
    private String content;
    private long createTime;
    private int likeCount;
    private boolean featured;
    private LineMsgCategory category;

    public String getMsgId() {
        return msgId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLineName() {
        return lineName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isFeatured() {
        return featured;
    }

    public LineMsgCategory getCategory() {
        return category;
    }

    /**
     * A Parcel holds no field names, so one read out of step shifts every later value; swapping
     * readLong and readInt, for example, would mix up createTime and likeCount.
     */
    protected LineMsgEntity(Parcel in) {
        msgId = in.readString();
        accountId = in.readString();
        nickname = in.readString();
        lineName = in.readString();
        content = in.readString();
        createTime = in.readLong();
        likeCount = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        featured = in.readByte() != 0;
        String categoryJson = in.readString();
        // A null category was written as a null string, so it comes back as null here without
        // being parsed.
        category = categoryJson == null ? null : new com.google.gson.Gson().fromJson(categoryJson, LineMsgCategory.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(accountId);
        dest.writeString(nickname);
        dest.writeString(lineName);
        dest.writeString(content);
        dest.writeLong(createTime);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (featured ? 1 : 0));
        // Writing null rather than JSON for a missing category is what lets the constructor's null
        // check keep it absent.
        dest.writeString(category == null ? null : new com.google.gson.Gson().toJson(category));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LineMsgEntity> CREATOR = new Creator<LineMsgEntity>() {
        @Override
        public LineMsgEntity createFromParcel(Parcel in) {
            return new LineMsgEntity(in);
        }

        @Override
        public LineMsgEntity[] newArray(int size) {
            return new LineMsgEntity[size];
        }
    };
}

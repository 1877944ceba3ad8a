/*
 * Holds one notice's fields and writes them to and reads them from an Android Parcel, so a notice
 * can pass between components.
 */
package dev.calnotia.chelaile.sdk.app.api;

import android.os.Parcel;
import android.os.Parcelable;

/** A notice posted for a line or station. */
public class LineNoticeEntity implements Parcelable {
    private String noticeId;
    private String title;
    private String content;
    private String link;
    private long publishTime;
    private boolean sticky;

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public boolean isSticky() {
        return sticky;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field needs the same change in both places, or values land in the wrong fields.
     */
    protected LineNoticeEntity(Parcel in) {
        noticeId = in.readString();
        title = in.readString();
        content = in.readString();
        link = in.readString();
        publishTime = in.readLong();
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        sticky = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noticeId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(link);
        dest.writeLong(publishTime);
        dest.writeByte((byte) (sticky ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the contents are file descriptors.
        return 0;
    }

    /**
     * The Android framework looks for a public static field named CREATOR to rebuild the object
     * and arrays of it from a Parcel.
     */
    public static final Creator<LineNoticeEntity> CREATOR = new Creator<LineNoticeEntity>() {
        @Override
        public LineNoticeEntity createFromParcel(Parcel in) {
            return new LineNoticeEntity(in);
        }

        @Override
        public LineNoticeEntity[] newArray(int size) {
            return new LineNoticeEntity[size];
        }
    };
}

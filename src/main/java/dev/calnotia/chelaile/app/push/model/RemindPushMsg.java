/*
 * Parcelable so it can ride as the push broadcast's extra and be read back with
 * getParcelableExtra.
 */
package dev.calnotia.chelaile.app.push.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reminder pushed by the server (for example "your bus is arriving").
 */
public class RemindPushMsg implements Parcelable {

    private final String msgId;
    private final String title;
    private final String message;

    public RemindPushMsg(String msgId, String title, String message) {
        this.msgId = msgId;
        this.title = title;
        this.message = message;
    }

    protected RemindPushMsg(Parcel in) {
        // Reads in the exact order writeToParcel writes, msgId, title, message; changing one side
        // alone shifts every field.
        this(in.readString(), in.readString(), in.readString());
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, since writeString and readString carry null.
        dest.writeString(msgId);
        dest.writeString(title);
        dest.writeString(message);
    }

    /**
     * Parcelable requires this static CREATOR; the system uses it to rebuild the message from the
     * broadcast.
     */
    public static final Creator<RemindPushMsg> CREATOR = new Creator<RemindPushMsg>() {
        @Override
        public RemindPushMsg createFromParcel(Parcel source) {
            return new RemindPushMsg(source);
        }

        @Override
        public RemindPushMsg[] newArray(int size) {
            return new RemindPushMsg[size];
        }
    };
}

/*
 * Wraps one push message string as a PushMsg and returns that same string as both the raw and the
 * custom payload. Parceling writes only the string, and the Parcel constructor reads it back. If
 * fields are added, the write order and the read order must stay matched.
 */
package dev.calnotia.chelaile.push.spi;

import android.os.Parcel;
import android.os.Parcelable;

import dev.calnotia.chelaile.push.api.PushMsg;

public class GeTuiPushMsg extends PushMsg {

    String message;


    public GeTuiPushMsg(String message) {
        this.message = message;
    }

    @Override
    public String getRawPayload() {
        return message;
    }

    @Override
    public String getCustomPayload() {
        return message;
    }

    @Override
    public String toString() {
        return "GeTuiPushMsg{" +
                "mMsg='" + message + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
    }

    protected GeTuiPushMsg(Parcel in) {
        this.message = in.readString();
    }

    /**
     * Required by Parcelable; the system rebuilds instances through it and the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GeTuiPushMsg> CREATOR = new Parcelable.Creator<GeTuiPushMsg>() {


        @Override
        public GeTuiPushMsg createFromParcel(Parcel source) {
            return new GeTuiPushMsg(source);
        }

        @Override
        public GeTuiPushMsg[] newArray(int size) {
            return new GeTuiPushMsg[size];
        }
    };
}

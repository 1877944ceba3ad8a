package dev.calnotia.chelaile.app.module.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra launch parameters of a web screen, passed along with its WebBundle; the screens read none of them.
 */
public class WebParam implements Parcelable {

    public WebParam() {
    }

    protected WebParam(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<WebParam> CREATOR = new Creator<WebParam>() {
        @Override
        public WebParam createFromParcel(Parcel source) {
            return new WebParam(source);
        }

        @Override
        public WebParam[] newArray(int size) {
            return new WebParam[size];
        }
    };
}

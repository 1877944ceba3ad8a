/*
 * Carries a web screen's url, title and open mode between components as a Parcelable; the Parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package dev.calnotia.chelaile.app.module.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web screen loads: the url, its title and how it opens (0 in-app, 1 external browser, other
 * values in-app only for own-host urls).
 */
public class WebBundle implements Parcelable {

    private String url;
    private String title;
    /**
     * Stays -1 until set, which falls under the "other values" open mode.
     */
    private int openMode = -1;

    public WebBundle() {
    }

    protected WebBundle(Parcel in) {
        url = in.readString();
        title = in.readString();
        openMode = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read at the same position in the Parcel
        // constructor.
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(openMode);
    }

    /**
     * The Parcelable contract requires this static CREATOR, which rebuilds a bundle from a Parcel
     * and makes typed arrays.
     */
    public static final Creator<WebBundle> CREATOR = new Creator<WebBundle>() {
        @Override
        public WebBundle createFromParcel(Parcel source) {
            return new WebBundle(source);
        }

        @Override
        public WebBundle[] newArray(int size) {
            return new WebBundle[size];
        }
    };
}

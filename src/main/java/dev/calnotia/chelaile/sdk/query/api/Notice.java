/*
 * A notice with an id, a title and a link that is passed between components as a Parcelable. Its
 * three strings are written and read in a fixed order.
 */
package dev.calnotia.chelaile.sdk.query.api;

import android.os.Parcel;
import android.os.Parcelable;

/** A notice to the user: its title and the page it links to. */
public class Notice implements Parcelable {
    /**
     * No getter reads the id, but it is still written to and read from the parcel.
     */
    private String id;
    private String title;
    private String link;

    /**
     * Reads id, title and link in the order writeToParcel writes them. Reordering only one side
     * would put the values in the wrong fields.
     */
    protected Notice(Parcel in) {
        id = in.readString();
        title = in.readString();
        link = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}

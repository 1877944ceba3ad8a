/*
 * Holds two directions of a line, the one shown and its reverse, where a null reverse marks a
 * one-way line; switchDirection swaps them. It is Parcelable and writes and reads the two in the
 * same order, so it can be carried in an Intent or saved state.
 */
package dev.calnotia.chelaile.app.module.line.util;

import android.os.Parcel;
import android.os.Parcelable;

import dev.calnotia.chelaile.sdk.query.api.LineEntity;

/**
 * The directions of one line: the one shown and, for a two-way line, the other one.
 */
public class DirectionController implements Parcelable {

    private LineEntity current;
    private LineEntity reverse;

    public DirectionController(LineEntity current, LineEntity reverse) {
        this.current = current;
        this.reverse = reverse;
    }

    public boolean isSingleDirection() {
        return reverse == null;
    }

    public LineEntity getCurrentDirection() {
        return current;
    }

    public LineEntity getReverseDirection() {
        return reverse;
    }

    public void switchDirection() {
        // A plain swap through a temporary. On a one-way controller it moves the line into reverse
        // and leaves current null, after which isSingleDirection answers false.
        LineEntity shown = reverse;
        reverse = current;
        current = shown;
    }

    protected DirectionController(Parcel in) {
        // Must read in the order writeToParcel writes: current first, then reverse.
        current = in.readParcelable(LineEntity.class.getClassLoader());
        reverse = in.readParcelable(LineEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(current, flags);
        dest.writeParcelable(reverse, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DirectionController> CREATOR = new Creator<DirectionController>() {
        @Override
        public DirectionController createFromParcel(Parcel in) {
            return new DirectionController(in);
        }

        @Override
        public DirectionController[] newArray(int size) {
            return new DirectionController[size];
        }
    };
}

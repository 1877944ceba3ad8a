/*
 * One cached static splash ad: an id, the ad, an expiry time and the image URLs to preload.
 * Identity rests on the id alone, so sets and lists treat two entries with the same id as the same
 * entry. It is parcelled field by field in the order id, ad, expireTime, preloadUrls. The ad goes
 * as a Serializable, so AdEntity must be serialisable.
 */
package dev.calnotia.chelaile.sdk.query.api;

import android.os.Parcel;
import android.os.Parcelable;

import dev.calnotia.chelaile.app.ad.data.AdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One cached static splash ad: its id, the ad, when it expires (epoch ms) and the images to load.
 * Two entries are equal when their ids are.
 */
public class SplashStatic implements Parcelable {

    private long id;
    private AdEntity ad;
    private long expireTime;
    private List<String> preloadUrls;

    public SplashStatic() {
    }

    protected SplashStatic(Parcel in) {
        id = in.readLong();
        // Must mirror the write order below. The cast relies on writeSerializable having stored an
        // AdEntity.
        ad = (AdEntity) in.readSerializable();
        expireTime = in.readLong();
        preloadUrls = in.createStringArrayList();
    }

    public long getId() {
        return id;
    }

    public AdEntity getAd() {
        return ad;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public List<String> getPreloadUrls() {
        return preloadUrls;
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, so two entries with the same id are equal even when their ad,
        // expiry or URLs differ. hashCode uses the same id, which keeps hash-based collections
        // consistent.
        return o instanceof SplashStatic && ((SplashStatic) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeSerializable(ad);
        dest.writeLong(expireTime);
        // A null list is written as an empty one. After a round trip preloadUrls is therefore an
        // empty list, never null.
        dest.writeStringList(preloadUrls == null ? new ArrayList<String>() : preloadUrls);
    }

    public static final Creator<SplashStatic> CREATOR = new Creator<SplashStatic>() {
        @Override
        public SplashStatic createFromParcel(Parcel in) {
            return new SplashStatic(in);
        }

        @Override
        public SplashStatic[] newArray(int size) {
            return new SplashStatic[size];
        }
    };
}

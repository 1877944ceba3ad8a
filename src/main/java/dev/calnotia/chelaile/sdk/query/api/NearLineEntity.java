/*
 * Carries one line as seen at a target station: the line, that station, one arrival state per
 * approaching bus, interval fields and display flags. Only fav can be changed through this class.
 * loadTagImage is the only method with logic: it hands the tag image address to the shared image
 * loader, or tells the callback of a failure at once when no address is set.
 */
package dev.calnotia.chelaile.sdk.query.api;

import android.text.TextUtils;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.lib.image.ImageLoadCallback;
import dev.calnotia.chelaile.lib.image.ImageLoader;

import java.util.List;

/**
 * A line passing a nearby (or favourite) station, with its approaching buses' states there.
 */
public class NearLineEntity {
    private LineEntity line;
    private StationEntity targetStation;
    private List<StnStateEntity> stnStates;
    private String tag;
    private boolean marked;
    private boolean fav;
    private String tagImg;
    private String preArrivalTime;
    private int arrivalCode;
    private int intervalType;
    private int minInterval;
    private int maxInterval;
    private int intervalDescType;
    private String intervalDesc;

    public LineEntity getLine() {
        return line;
    }

    public StationEntity getTargetStation() {
        return targetStation;
    }

    public List<StnStateEntity> getStnStates() {
        return stnStates;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isFav() {
        return fav;
    }

    /**
     * The only setter, so fav is the one flag that can change after the object is filled.
     */
    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public String getPreArrivalTime() {
        return preArrivalTime;
    }

    public int getArrivalCode() {
        return arrivalCode;
    }

    public int getIntervalType() {
        return intervalType;
    }

    public int getMinInterval() {
        return minInterval;
    }

    public int getMaxInterval() {
        return maxInterval;
    }

    public int getIntervalDescType() {
        return intervalDescType;
    }

    public String getIntervalDesc() {
        return intervalDesc;
    }

    /** Loads the tag's image; without one the callback hears of a failure at once. */
    public void loadTagImage(ImageLoadCallback callback) {
        // TextUtils.isEmpty is true for both null and "", so either case reaches onFailure, which
        // gets that same null or empty value.
        if (TextUtils.isEmpty(tagImg)) {
            callback.onFailure(tagImg);
        } else {
            // The loader is obtained with the application from the ChelaileApplication singleton,
            // so the call does not depend on any screen's context.
            ImageLoader.getInstance(ChelaileApplication.getInstance().getApp()).loadDrawable(tagImg, callback);
        }
    }
}

/*
 * Keeps one process-wide record of the splash ad's progress in a singleton created when the class
 * loads. Each on* method stamps the current time for a stage or sets a result flag, and the
 * setters store values the callers report. No method here reads or resets the fields, so a value
 * stays until the same method is called again.
 */
package dev.calnotia.chelaile.app.module.func;

/**
 * State of the splash ad of this launch, as the ad engine and the SDK adaptors go through it:
 * request, script loading, image loading, result (loaded, failed, no ad), shown and finished.
 */
public class AdManager {

    /**
     * The instance is created eagerly, so getInstance needs no locking and every caller shares the
     * same record.
     */
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Wall-clock timestamps in milliseconds; zero means the stage has not been reported.
     */
    private long loadStartTime;
    private long jsLoadStartTime;
    private long jsLoadEndTime;
    private long jsFinishTime;
    private long requestTime;
    private long resultTime;
    private boolean loaded;
    private boolean failed;
    private boolean stopped;
    private boolean shown;
    private boolean finished;
    private boolean noAd;
    private boolean skipAd;
    private int imageState;
    private String aid;
    private String splashError;
    private String jsError;
    private String exception;

    public void onLoadStart() {
        loadStartTime = System.currentTimeMillis();
    }

    public void onSplashJsLoadStart() {
        jsLoadStartTime = System.currentTimeMillis();
    }

    public void onSplashJsLoadEnd() {
        jsLoadEndTime = System.currentTimeMillis();
    }

    public void onJsFinish() {
        jsFinishTime = System.currentTimeMillis();
    }

    public void onSplashRequest() {
        requestTime = System.currentTimeMillis();
    }

    /**
     * Success and failure both set resultTime, so it holds the time of whichever result came last;
     * loaded and failed are never cleared, so both can be true after two reports.
     */
    public void onSplashLoaded() {
        loaded = true;
        resultTime = System.currentTimeMillis();
    }

    public void onSplashFailed() {
        failed = true;
        resultTime = System.currentTimeMillis();
    }

    public void onSplashStopped() {
        stopped = true;
    }

    /** Image states: 1 loading, 2 loaded, 3 failed. */
    public void onImageLoadStart(boolean skipAd) {
        // Each image callback also overwrites skipAd with the caller's value, so the flag reflects
        // the latest image event.
        this.skipAd = skipAd;
        imageState = 1;
    }

    public void onImageLoadSuccess(boolean skipAd) {
        this.skipAd = skipAd;
        imageState = 2;
    }

    public void onImageLoadFail(boolean skipAd) {
        this.skipAd = skipAd;
        imageState = 3;
    }

    public void setSplashError(String splashError) {
        this.splashError = splashError;
    }

    public void setSplashShown(boolean shown) {
        this.shown = shown;
    }

    public void setSplashFinished(boolean finished) {
        this.finished = finished;
    }

    public void setNoAd(boolean noAd) {
        this.noAd = noAd;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setJsError(String jsError) {
        this.jsError = jsError;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}

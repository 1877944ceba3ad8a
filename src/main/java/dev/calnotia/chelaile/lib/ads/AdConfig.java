/*
 * Mutable holder of ad loading settings: switches for auto refresh, caching, skipping and full
 * screen, retry and load counts, source ids and names, orientation and image size. Fields are read
 * and written through plain getters and setters, and no setter checks or limits its value.
 */
package dev.calnotia.chelaile.lib.ads;

import android.content.res.Configuration;

public class AdConfig {
    /**
     * 是否执行广告的轮播刷新，默认为false
     */
    private boolean autoRefresh = false;

    /**
     * 是否显示缓存后的广告. 默认显示.
     */
    private boolean cacheEnabled = true;

    /**
     * 开屏广告请求次数
     */
    private int retryCount = 5;

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * 开屏广告是否可以被关闭
     */
    private boolean adEnabled = true;

    /**
     * 开屏广告是否跳过
     */
    private boolean skipAd = false;

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * No range check: zero or negative values are stored as given.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }


    public void setSkipAd(boolean skip) {
        this.skipAd = skip;
    }
    public boolean isSkipAd() {
        return skipAd;
    }


    /**
     * 设置穿山甲广告位id
     */
    private String sourceId;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * 设置开屏广告加载源
     */
    private String sourceName;

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }


    /**
     * 是否全屏广告
     */
    private boolean fullScreen;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }


    /**
     * 广告加载次数（重试机制用到）
     */
    private int loadTimes = 3;

    /**
     * A separate counter from retryCount; the defaults are 3 here and 5 there.
     */
    public void setLoadTimes(int loadTimes) {
        this.loadTimes = loadTimes;
    }

    public int getLoadTimes() {
        return loadTimes;
    }


    /**
     * 是否在横屏状态
     */
    private boolean landscape;

    /**
     * Independent of orientation: isLandscape reads only this flag, while isPortrait reads only
     * orientation, so a caller should set both to agree.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Compared with Configuration.ORIENTATION_PORTRAIT; it starts at 0, which is not that
     * constant, so isPortrait is false until it is set.
     */
    private int orientation;
    public void setOrientation(int orientation){
        this.orientation = orientation;
    }
    public boolean isPortrait(){
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isLandscape() {
        return landscape;
    }



    /**
     * Both start at 0 until set; this class attaches no unit to them.
     */
    private int imageWidth;
    private int imageHeight;

    public void setImageWidth(int imageWidth){
        this.imageWidth = imageWidth;
    }
    public void setImageHeight(int imageHeight){
        this.imageHeight = imageHeight;
    }
    public int getImageHeight(){
        return imageHeight;
    }
    public int getImageWidth(){
        return imageWidth;
    }

    /**
     * The reference fields start as null and the flags as false.
     */
    private String placementId;
    private String adUnit;
    private String requestId;
    private boolean autoPlay;

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    private String id;
    private boolean preload;
    private int timeout;

    public String getId() {
        return id;
    }

    public boolean isPreload() {
        return preload;
    }

    public int getTimeout() {
        return timeout;
    }
}

/*
 * Holds the views, host activities and callbacks an ad needs for display; it is built once through
 * AdLayoutBuilder and then read through getters. Callers chain the builder's setters, which group
 * related values such as a container with its view and template, then call build. The private
 * constructor copies each builder field into the layout, and values never set stay null, or 0 for
 * the ints. AdLayout has no setters, so its fields keep their build-time values.
 */
package dev.calnotia.chelaile.app.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import dev.calnotia.chelaile.app.ad.callback.GromoreSplashCallback;
import dev.calnotia.chelaile.app.ad.callback.NativeAdCallback;
import dev.calnotia.chelaile.app.ad.callback.SplashAdCallback;
import dev.calnotia.chelaile.app.ad.listener.AdEventListener;
import dev.calnotia.chelaile.app.ad.listener.BaiduSplashCallback;
import dev.calnotia.chelaile.app.ad.listener.ExpressAdListener;
import dev.calnotia.chelaile.app.ad.listener.GdtSplashCallback;
import dev.calnotia.chelaile.app.ad.listener.TouTiaoAdListener;
import dev.calnotia.chelaile.app.ad.view.AdAdapter;
import dev.calnotia.chelaile.app.ad.view.BannerHandler;
import dev.calnotia.chelaile.app.ad.view.SplashHandler;

/**
 * 广告UI布局
 */
public class AdLayout {
    //容器
    private ViewGroup adContainer;
    /**
     * Always assigned together with adContainer and template by setContainerAndView.
     */
    private View adView;
    private GdtSplashCallback template;

    private ViewGroup cardContainer;
    /**
     * Paired with cardContainer; both come from setCardContainerAndDelegate.
     */
    private BaiduSplashCallback cardDelegate;
    private TouTiaoAdListener pageAdapter;

    //轮播广告
    private ViewGroup bannerContainer;
    private BannerHandler bannerHandler;

    //开屏广告
    private ViewGroup splashContainer;
    private SplashHandler splashHandler;

    //点击事件
    private AdEventListener clickHandler;

    //activity
    private Activity hostActivity;
    private AdAdapter adapter;
    /**
     * The index given to setPosition, or 0 when it was never set.
     */
    private int position;
    private String adId;
    private Activity targetActivity;
    private Activity jumpActivity;
    private SplashAdCallback jumpListener;
    private NativeAdCallback eventListener;

    //展示逻辑
    private int layoutMode;
    /**
     * Set through setDisplayer and read back with getDisplayer, separately from layoutMode.
     */
    private ExpressAdListener displayer;

    //尺寸
    private int width;
    private int height;

    //对话框广告
    private Activity dialogActivity;
    private GromoreSplashCallback closeListener;

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public View getAdView() {
        return adView;
    }

    public GdtSplashCallback getTemplate() {
        return template;
    }

    public ViewGroup getCardContainer() {
        return cardContainer;
    }

    public BaiduSplashCallback getCardDelegate() {
        return cardDelegate;
    }

    public TouTiaoAdListener getPageAdapter() {
        return pageAdapter;
    }

    public AdEventListener getClickHandler() {
        return clickHandler;
    }

    public String getAdId() {
        return adId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Copies field values, so changing or reusing the builder after build leaves this layout as it
     * was. The views, activities and callbacks themselves are still the same objects the builder
     * received.
     */
    private AdLayout(
            AdLayoutBuilder builder) {
        //初始化内脏数据
        this.adContainer = builder.adContainer;

        this.adView = builder.adView;
        this.template = builder.template;

        this.cardContainer = builder.cardContainer;
        this.cardDelegate = builder.cardDelegate;

        this.pageAdapter = builder.pageAdapter;

        this.bannerContainer = builder.bannerContainer;
        this.bannerHandler = builder.bannerHandler;

        this.splashContainer = builder.splashContainer;
        this.splashHandler = builder.splashHandler;

        this.width = builder.width;
        this.height = builder.height;

        this.clickHandler = builder.clickHandler;
        this.hostActivity = builder.hostActivity;

        this.adapter = builder.adapter;

        //其它
        this.position = builder.position;
        this.adId = builder.adId;
        this.targetActivity = builder.targetActivity;
        this.jumpActivity = builder.jumpActivity;
        this.jumpListener = builder.jumpListener;
        this.eventListener = builder.eventListener;

        this.displayer = builder.displayer;
        this.layoutMode = builder.layoutMode;

        this.dialogActivity = builder.dialogActivity;
        this.closeListener = builder.closeListener;
    }

    /**
     * Each setter stores its arguments and returns this builder so calls chain, and calling a
     * setter twice keeps the last values. build may be called more than once, and each call makes
     * a separate AdLayout from the builder's current values.
     */
    public static final class AdLayoutBuilder {
        //容器
        private ViewGroup adContainer;
        private View adView;
        private GdtSplashCallback template;

        private ViewGroup cardContainer;
        private BaiduSplashCallback cardDelegate;

        private TouTiaoAdListener pageAdapter;

        //轮播广告
        private ViewGroup bannerContainer;
        private BannerHandler bannerHandler;

        //开屏广告
        private ViewGroup splashContainer;
        private SplashHandler splashHandler;

        //点击事件
        private AdEventListener clickHandler;

        private int position;

        private AdAdapter adapter;
        private String adId;
        private Activity hostActivity;

        //目标activity
        private Activity targetActivity;

        private Activity jumpActivity;
        private SplashAdCallback jumpListener;

        private NativeAdCallback eventListener;

        //展示逻辑
        private int layoutMode;
        private ExpressAdListener displayer;

        //尺寸
        private int width;
        private int height;

        //对话框广告
        private Activity dialogActivity;
        private GromoreSplashCallback closeListener;


        /**
         * Sets all three at once, so passing null for one of them clears that value even if it was
         * set before.
         */
        public AdLayoutBuilder setContainerAndView(
                ViewGroup adContainer,
                View adView, GdtSplashCallback template) {
            this.adContainer = adContainer;
            this.adView = adView;
            this.template = template;
            return this;
        }

        public AdLayoutBuilder setCardContainerAndDelegate(
                ViewGroup cardContainer, BaiduSplashCallback cardDelegate) {
            this.cardContainer = cardContainer;
            this.cardDelegate = cardDelegate;
            return this;
        }

        public AdLayoutBuilder setPageAdapter(
                TouTiaoAdListener pageAdapter) {
            this.pageAdapter = pageAdapter;
            return this;
        }

        public AdLayoutBuilder setClickHandler(
                AdEventListener clickHandler) {
            this.clickHandler = clickHandler;
            return this;
        }

        /**
         * The int is stored as given and only returned by getLayoutMode; this class does not
         * interpret it.
         */
        public AdLayoutBuilder setLayoutMode(
                int layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public AdLayoutBuilder setDisplayer(
                ExpressAdListener displayer) {
            this.displayer = displayer;
            return this;
        }

        public AdLayoutBuilder setTargetActivity(
                Activity targetActivity) {
            this.targetActivity = targetActivity;
            return this;
        }


        public AdLayout build() {
            return new AdLayout(this);
        }

        /**
         * Stores the activity and the splash callback as a pair; they are read back through
         * getJumpActivity and getJumpListener.
         */
        public AdLayoutBuilder setJumpActivityAndListener(
                Activity jumpActivity,
                SplashAdCallback jumpListener) {
            this.jumpActivity = jumpActivity;
            this.jumpListener = jumpListener;
            return this;
        }

        public AdLayoutBuilder setEventListener(
                NativeAdCallback eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        /**
         * Writes the same field as setDialogActivityAndCloseListener, so whichever of the two runs
         * last decides dialogActivity. Only the other one sets closeListener.
         */
        public AdLayoutBuilder setDialogActivity(
                Activity dialogActivity) {
            this.dialogActivity = dialogActivity;
            return this;
        }

        public AdLayoutBuilder setDialogActivityAndCloseListener(
                Activity dialogActivity,
                GromoreSplashCallback closeListener) {
            this.dialogActivity = dialogActivity;
            this.closeListener = closeListener;
            return this;
        }

        /**
         * No range check is done, so any int, negative ones included, is kept as given.
         */
        public AdLayoutBuilder setPosition(
                int position) {
            this.position = position;
            return this;
        }
    }

    /**
     * These getters return the references stored at build time, so callers act on the same
     * Activity or callback that the builder was given.
     */
    public Activity getTargetActivity() {
        return targetActivity;
    }

    public Activity getJumpActivity() {
        return jumpActivity;
    }

    public SplashAdCallback getJumpListener() {
        return jumpListener;
    }

    public NativeAdCallback getEventListener() {
        return eventListener;
    }

    public ExpressAdListener getDisplayer() {
        return displayer;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public Activity getDialogActivity() {
        return dialogActivity;
    }

    public GromoreSplashCallback getCloseListener() {
        return closeListener;
    }
}

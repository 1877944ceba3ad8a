package dev.calnotia.chelaile.app.ad.data;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.hms.ads.nativead.NativeView;

/**
 * What a style view shows for one ad: the ad, its loaded pictures, and the values read from the
 * ad for the style (texts, close image, sizes).
 */
public class AdStyleModel {

    private final AdWrapper adWrapper;
    private final Drawable[] drawables;
    /** The view a Huawei native ad is rendered in, set by the layout that hosts it. */
    private NativeView nativeView;

    public AdStyleModel(AdWrapper adWrapper, Drawable... drawables) {
        this.adWrapper = adWrapper;
        this.drawables = drawables;
    }

    public AdWrapper getAdWrapper() {
        return adWrapper;
    }

    public Drawable[] getDrawables() {
        return drawables;
    }

    public int getStyle() {
        return adWrapper.getAdStyle();
    }

    public String getTitle() {
        return adWrapper.getTitle();
    }

    public String getDesc() {
        return adWrapper.getDesc();
    }

    public String getSubTitle() {
        return adWrapper.getAdEntity() == null ? null : adWrapper.getAdEntity().getSubTitle();
    }

    /** The close button's image; without one the close button stays hidden. */
    public String getImageUrl() {
        return adWrapper.getFallbackImageUrl();
    }

    /** The reference width of a banner picture. */
    public int getBannerUrl() {
        return adWrapper.getWidth();
    }

    /** The icon of a card's refresh area; without one the refresh area stays hidden. */
    public String getRefreshUrl() {
        return adWrapper.getAdEntity() == null ? null : adWrapper.getAdEntity().getRefreshUrl();
    }

    /** An ad without a label shows no tag. */
    public boolean isHideTag() {
        return TextUtils.isEmpty(adWrapper.getLabel());
    }

    public String getExtraInfo() {
        return adWrapper.getExtraInfo();
    }

    public int getWidthDp() {
        return adWrapper.getAdWidth();
    }

    public int getHeightDp() {
        return adWrapper.getAdHeight();
    }

    public NativeView getNativeAd() {
        return nativeView;
    }

    public void setAdContainer(NativeView nativeView) {
        this.nativeView = nativeView;
    }
}

/*
 * Turns an ad click into a web page launch, a click report and optional listener callbacks.
 * onAdClick passes the ad on only when its click state allows it. dispatchClick then calls
 * onPreClick and starts WebLauncher with the ad's link, open mode and id, adding the refer and the
 * ad's params for certain show types. It then reports the click and calls onPostClick. The host
 * activity and refer given to the constructor are used for every launch.
 */
package dev.calnotia.chelaile.app.ad;

import android.app.Activity;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.ad.data.Ad;
import dev.calnotia.chelaile.app.ad.data.BrandAd;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.Refer;

/**
 * 广告Handler
 */
public class AdClickHandler<T extends Ad> {

    private ClickListener<T> listener;
    private Activity activity;
    private Refer refer;

    public AdClickHandler(Activity hostActivity, Refer refer) {
        this.activity = hostActivity;
        this.refer = refer;
    }

    /**
     * Returns this handler so it can be chained right after construction.
     */
    public AdClickHandler setListener(ClickListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 处理广告点击
     *
     * @param ad 广告
     */
    public void onAdClick(T ad) {
        // Only a clickState of 0 dispatches; any other value drops the click with no launch,
        // report or callbacks.
        if (ad.clickState == 0) {
            dispatchClick(ad);
        }
    }

    /**
     * 跳转相关逻辑
     *
     * @param ad 广告
     */
    private void dispatchClick(T ad) {
        // An empty or null link stops before onPreClick, so neither the launch nor the report
        // happens.
        if (TextUtils.isEmpty(ad.link)) {
            return;
        }
        if (listener != null) {
            listener.onPreClick(ad);
        }
        // Only targetType 1 with the listed show types passes the refer and the ad's params. The
        // default branch and every other targetType send just the link, open mode and id.
        if (ad.targetType == 1) {
            switch (ad.showType) {
                case 0:
                case 1:
                case 2:
                case 11:
                case 13:
                case 14:
                    new WebLauncher().url(ad.link).openMode(ad.openType).refer(refer).params(ad.buildParams()).adId(ad.id).start(activity);
                    break;
                case 4:
                    // For a BrandAd the built params also carry its startMode. Other ad types get
                    // the plain params.
                    if (ad instanceof BrandAd) {
                        BrandAd brandAd = (BrandAd) ad;
                        new WebLauncher().url(ad.link).openMode(ad.openType).refer(refer)
                                .params(ad.buildParams().put("startMode", brandAd.startMode)).adId(ad.id).start(activity);
                    } else {
                        new WebLauncher().url(ad.link).openMode(ad.openType).refer(refer).params(ad.buildParams()).adId(ad.id).start(activity);
                    }
                    break;
                case 8:
                    new WebLauncher().url(ad.link).openMode(ad.openType).refer(refer)
                            .params(ad.buildParams()).adId(ad.id).start(activity);
                    // Runs after start, so the bottom slide-in animation applies to the page just
                    // launched.
                    activity.overridePendingTransition(R.anim.cll_base_bottom_slide_in, 0);
                    break;
                default:
                    new WebLauncher().url(ad.link).openMode(ad.openType).adId(ad.id).start(activity);
                    break;
            }
        } else {
            new WebLauncher().url(ad.link).openMode(ad.openType).adId(ad.id).start(activity);
        }
        dev.calnotia.chelaile.kpi.ad.AdClickReporter.reportClick(ad);
        if (listener != null) {
            listener.onPostClick(ad);
        }
    }

    /**
     * Both hooks are empty by default, so a subclass overrides only the ones it needs.
     */
    public abstract static class ClickListener<P extends Ad> {

        protected void onPreClick(P ad) {

        }

        protected void onPostClick(P ad) {

        }
    }
}

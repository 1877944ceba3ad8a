package dev.calnotia.chelaile.app.module.home.view.banner;

import dev.calnotia.chelaile.sdk.query.api.HomeBannerEntity;

/** Taps on and showings of the home banners. */
public interface BannerListener {
    void onBannerClick(HomeBannerEntity bannerEntity, int position);

    void onBannerShown(HomeBannerEntity bannerEntity, int position);
}

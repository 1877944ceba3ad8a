package dev.calnotia.chelaile.sdk.query.api;

import dev.calnotia.chelaile.app.ad.data.AdEntity;

/**
 * A home banner: a link of its own, or an ad.
 */
public class HomeBannerEntity {
    private String bannerId;
    private String title;
    private String link;
    private AdEntity ad;

    public String getBannerId() {
        return bannerId;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public AdEntity getAd() {
        return ad;
    }
}

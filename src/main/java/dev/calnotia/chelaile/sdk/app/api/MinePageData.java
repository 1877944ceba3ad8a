package dev.calnotia.chelaile.sdk.app.api;

import dev.calnotia.chelaile.sdk.query.api.HomeBannerEntity;

import java.util.List;

/** The banner of the mine page; the home banners of the city. */
public class MinePageData {
    private String imageUrl;
    private String link;
    private List<HomeBannerEntity> banners;

    public List<HomeBannerEntity> getBanners() {
        return banners;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}

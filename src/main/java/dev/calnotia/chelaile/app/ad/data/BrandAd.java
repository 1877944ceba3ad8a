/*
 * Adds a brand ad's public fields to Ad; adId here is separate from the inherited id, which is the
 * value Ad.buildParams sends as adId.
 */
package dev.calnotia.chelaile.app.ad.data;

/** A brand (own) ad as its click handler needs it. */
public class BrandAd extends Ad {
    public String adId;
    public String deepLink;
    public String packageName;
    public String title;
    public String subTitle;
    public String picUrl;
    public String provider;
    public String brandName;
    public String placementId;
    public int autoPlay;
    public String adUnit;
    public String requestId;
    public int startMode;
    public int monitorType;
    public String description;
    public String configId;
    public int preload;
    public int timeout;
}

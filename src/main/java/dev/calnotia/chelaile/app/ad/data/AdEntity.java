/*
 * A plain serializable bean holding one ad's display texts, images, tracking URLs, app-download
 * details and ordering values, read through getters; AdMonitor reports getExposeUrl when the ad
 * shows and getClickUrl with the touch points when it is clicked. Only seven fields have setters
 * here (title, desc, imageUrl, source, banner, sIndex, dynamic); the others keep the value they
 * had when the object was built or deserialized. No serialVersionUID is declared, so Java derives
 * one from the class shape, and adding, removing or retyping a field makes earlier serialized
 * copies fail to deserialize.
 */
package dev.calnotia.chelaile.app.ad.data;

import dev.calnotia.chelaile.sdk.query.api.Banner;

import java.io.Serializable;

/**
 * An ad of the app's own ad server (/adpub/*), or the fields copied from an SDK ad for the scripts.
 */
public class AdEntity implements Serializable {

    /**
     * Unfilled int fields read 0 and unfilled String and list fields read null, so callers must
     * treat 0 and null as absent.
     */
    private double ecpm;
    private String title;
    private String desc;
    private String iconUrl;
    private String imageUrl;
    /**
     * Written with its full java.util name because List is not imported; getImageUrls hands out
     * this same list, so a caller that changes it changes the entity.
     */
    private java.util.List<String> imageUrls;
    private String picUrl;
    private String link;
    private String deepLink;
    private String clickUrl;
    private String exposeUrl;
    private String closeUrl;
    private String providerId;
    private String provider;
    private String source;
    private int sourceType;
    private int interactionType;
    private int targetType;
    private int openType;
    private int downloadType;
    private String packageName;
    private String appVersion;
    private String versionName;
    private String appPublisher;
    private String authorName;
    private String privacyUrl;
    private String permissionUrl;
    private String appPrivacyUrl;
    private String appPermissionUrl;
    private String label;
    private int adStyle;
    private int adType;
    private String adId;
    private String brandName;
    private String subTitle;
    private String rBtnText;
    /**
     * Every non-transient field is written on serialization, so this Banner must itself be
     * Serializable or writing the entity throws NotSerializableException.
     */
    private Banner banner;
    private String backupImageUrl;
    private String refreshUrl;
    private int feedSort;
    private int actPosition;
    private int sIndex;
    private String extraInfo;
    private int dynamic;
    private int monitorType;
    private int showType;

    public double getEcpm() {
        return ecpm;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public java.util.List<String> getImageUrls() {
        return imageUrls;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLink() {
        return link;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Read by AdMonitor.monitorClick, which reports it with the down and up touch points and any
     * refer parameters before opening the link.
     */
    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Read by AdMonitor.monitorShow, which reports it with no extra parameters; a null value is
     * passed on as it is.
     */
    public String getExposeUrl() {
        return exposeUrl;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProvider() {
        return provider;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getOpenType() {
        return openType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppPublisher() {
        return appPublisher;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getAppPrivacyUrl() {
        return appPrivacyUrl;
    }

    public String getAppPermissionUrl() {
        return appPermissionUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * AdStyleModel.getSubTitle returns this, or null when its wrapper holds no AdEntity.
     */
    public String getSubTitle() {
        return subTitle;
    }

    public String getRBtnText() {
        return rBtnText;
    }

    public Banner getBanner() {
        return banner;
    }

    /**
     * Stores the reference as given; the Banner is not copied.
     */
    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public String getBackupImageUrl() {
        return backupImageUrl;
    }

    /** The icon of a card's refresh area (the line page's bottom card). */
    public String getRefreshUrl() {
        return refreshUrl;
    }

    public int getFeedSort() {
        return feedSort;
    }

    public int getActPosition() {
        return actPosition;
    }

    public int getSIndex() {
        return sIndex;
    }

    /**
     * Takes any int unchecked, negatives included.
     */
    public void setSIndex(int sIndex) {
        this.sIndex = sIndex;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setDynamic(int dynamic) {
        this.dynamic = dynamic;
    }

    public int getMonitorType() {
        return monitorType;
    }

    public int getShowType() {
        return showType;
    }
}

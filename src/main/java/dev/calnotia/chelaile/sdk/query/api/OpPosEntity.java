package dev.calnotia.chelaile.sdk.query.api;

import dev.calnotia.chelaile.app.ad.data.AdEntity;

/**
 * An operation spot shown between stations of the real-time strip: name, logo, background colour
 * and its index: the number of stations before it.
 */
public class OpPosEntity {
    private String name;
    private String logoUrl;
    private String backgroundColor;
    private int index;
    private String link;
    private AdInfo adInfo;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLink() {
        return link;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** The own ad an operation spot may carry, and the monitor URLs its click is reported to. */
    public static class AdInfo {
        private AdEntity adEntity;
        private KpiParam kpiParam;

        public AdEntity getAdEntity() {
            return adEntity;
        }

        public KpiParam getKpiParam() {
            return kpiParam;
        }
    }

    public static class KpiParam {
        private String anchorId;
        private String clickMonitor;

        public String getAnchorId() {
            return anchorId;
        }

        public String getClickMonitor() {
            return clickMonitor;
        }
    }
}

package dev.calnotia.chelaile.sdk.app.api;

import java.util.List;

/** App toggles and operation entries. */
public class StatusData {
    private int busOnTimeStyle;
    private String energyUrl;
    private String operateIcon;
    private String operateLink;
    private String statusBarColor;
    private boolean immersive;
    private float scale;
    private List<StatusItem> items;
    private boolean showLicence;
    private String subwaySelectedIconUrl;
    private boolean supportStorage;
    private boolean supportPhone;

    public int getBusOnTimeStyle() {
        return busOnTimeStyle;
    }

    public String getEnergyUrl() {
        return energyUrl;
    }

    public String getOperateIcon() {
        return operateIcon;
    }

    public String getOperateLink() {
        return operateLink;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public float getScale() {
        return scale;
    }

    public List<StatusItem> getItems() {
        return items;
    }

    /** Whether the map shows a bus's licence plate. */
    public boolean isShowLicence() {
        return showLicence;
    }

    public String getSubwaySelectedIconUrl() {
        return subwaySelectedIconUrl;
    }

    /** Whether the main panel asks for the storage permission (the device id needs it). */
    public boolean isSupportStorage() {
        return supportStorage;
    }

    /** Whether the main panel asks for the phone permission after the storage answer. */
    public boolean isSupportPhone() {
        return supportPhone;
    }
}

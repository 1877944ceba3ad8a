package dev.calnotia.chelaile.sdk.query.api;

/**
 * An operation spot shown between stations of the real-time strip: name, logo, background colour
 * and its index: the number of stations before it.
 */
public class OpPosEntity {
    private String name;
    private String logoUrl;
    private String backgroundColor;
    private int index;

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
}

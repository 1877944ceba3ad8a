package dev.calnotia.chelaile.sdk.query.api;

/** The in-list ad card of the line detail page: the ad position (pid) that fills it. */
public class AdCardEntity {
    private String type;

    public AdCardEntity(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

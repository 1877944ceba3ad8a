package dev.calnotia.chelaile.sdk.app.api;

/** Whether a station asks for crowding reports, and the question. */
public class PutConfigData {
    private boolean show;
    private String title;

    public boolean isShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }
}

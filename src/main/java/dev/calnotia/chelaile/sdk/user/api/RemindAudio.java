package dev.calnotia.chelaile.sdk.user.api;

/** The sound a ride reminder plays. */
public class RemindAudio {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

package dev.calnotia.chelaile.sdk.query.api;

/** Whether the content feed may show ads. */
public class AdPubConfig {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Holds the newest app version the server reports: version text, description, download URL and a
 * force flag, all read through getters.
 */
package dev.calnotia.chelaile.sdk.app.api;

/** The newest app version. */
public class VersionUpdateData {
    private String version;
    private String desc;
    private String url;
    private boolean force;

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }
}

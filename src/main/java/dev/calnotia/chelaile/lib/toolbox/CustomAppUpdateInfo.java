package dev.calnotia.chelaile.lib.toolbox;

/** A newer version of the app: its name, what changed, where to get it, and whether it is required. */
public class CustomAppUpdateInfo {
    public String versionName;
    public String description;
    public String downloadUrl;
    public boolean force;
}

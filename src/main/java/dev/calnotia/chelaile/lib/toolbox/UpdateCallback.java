package dev.calnotia.chelaile.lib.toolbox;

/** The user's answer to an update offer. */
public interface UpdateCallback {
    void onUpdate();

    void onIgnore();
}

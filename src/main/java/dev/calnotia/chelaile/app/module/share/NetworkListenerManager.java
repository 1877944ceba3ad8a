package dev.calnotia.chelaile.app.module.share;

/** Hears which platform a share sheet's share was handed to. */
public interface NetworkListenerManager {
    void onShareTarget(int target);
}

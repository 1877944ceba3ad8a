package dev.calnotia.chelaile.app.module.pastime.listener;

/** Told when the pastime feed changed. */
public interface PastimeListener {
    void onChanged();
}

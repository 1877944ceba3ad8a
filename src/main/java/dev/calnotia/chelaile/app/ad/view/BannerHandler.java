package dev.calnotia.chelaile.app.ad.view;

/** Handler of a rotating banner ad slot. */
public interface BannerHandler {
}

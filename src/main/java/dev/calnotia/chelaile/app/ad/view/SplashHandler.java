package dev.calnotia.chelaile.app.ad.view;

/** Handler of a splash ad slot. */
public interface SplashHandler {
}

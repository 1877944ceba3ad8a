package dev.calnotia.chelaile.app.module.line.adapter;

/**
 * Listener for a brand logo shown on a bus icon; the icon regions only hold it.
 */
public interface BrandLogoListener {
}

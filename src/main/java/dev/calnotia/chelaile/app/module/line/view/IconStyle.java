package dev.calnotia.chelaile.app.module.line.view;

/**
 * Look of the bus icons on the real-time strip.
 */
public enum IconStyle {
    DEFAULT
}

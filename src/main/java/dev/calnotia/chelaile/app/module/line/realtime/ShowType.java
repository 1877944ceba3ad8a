package dev.calnotia.chelaile.app.module.line.realtime;

/**
 * How the real-time strip lays out station names: vertical text (six stations a screen) or
 * horizontal text (five).
 */
public enum ShowType {
    VERTICAL,
    HORIZONTAL
}

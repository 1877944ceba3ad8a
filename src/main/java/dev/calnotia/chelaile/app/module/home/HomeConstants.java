package dev.calnotia.chelaile.app.module.home;

public final class HomeConstants {
    /** A folded station shows at most this many of its lines. */
    public static final int MAX_FOLDED_LINES = 3;

    private HomeConstants() {
    }
}

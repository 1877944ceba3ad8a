package dev.calnotia.chelaile.app.module.aboard.state;

/** Whether the user is riding a bus now (set by the ride screens). */
public final class AboardState {
    private static volatile boolean aboarding;

    private AboardState() {
    }

    public static boolean isAboarding() {
        return aboarding;
    }

    /** No ride is going on. */
    public static boolean isIdle() {
        return !aboarding;
    }

    public static void setAboarding(boolean value) {
        aboarding = value;
    }
}

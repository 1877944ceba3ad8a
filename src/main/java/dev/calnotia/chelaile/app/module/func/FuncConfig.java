package dev.calnotia.chelaile.app.module.func;

/** How this launch came about; the splash sets it from its launch intent. */
public final class FuncConfig {
    /** The "source" a link that opened the app named, else null. */
    public static String launchSource;
    /** Whether another app opened this one through a link. */
    public static boolean fromExternal;

    private FuncConfig() {
    }
}

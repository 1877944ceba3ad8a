package dev.calnotia.chelaile.app.module.jsEngine.jsbridge;

/**
 * Device marks from the app's native library. The values stay in the library: without it (as
 * here) loadSuccess stays false and the marks are left out of the script params.
 */
public class ConfigUtil {

    public static boolean loadSuccess;

    static {
        try {
            System.loadLibrary("configutil");
            loadSuccess = true;
        } catch (Throwable e) {
            loadSuccess = false;
        }
    }

    public native String stringFromJNI1();

    public native byte[] stringFromJNI2();
}

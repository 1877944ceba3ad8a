package com.qq.e.comm.util;

/* Stand-in for the GDT ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The SDK's "no ad" answer, posted to the main thread as the SDK does. */
    public static void noAd(final java.util.function.Consumer<AdError> listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.accept(new AdError(5004, "没有广告")));
    }
}

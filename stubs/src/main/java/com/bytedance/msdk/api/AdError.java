package com.bytedance.msdk.api;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class AdError {
    /** The mediation's "no ad" code. */
    public static final int ERROR_CODE_NO_AD = 20005;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

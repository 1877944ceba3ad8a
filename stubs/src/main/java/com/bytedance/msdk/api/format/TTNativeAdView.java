package com.bytedance.msdk.api.format;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class TTNativeAdView extends android.widget.FrameLayout {
    public TTNativeAdView(android.content.Context context) {
        super(context);
    }

    public TTNativeAdView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}

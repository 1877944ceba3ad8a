package com.qq.e.ads.nativ.widget;

/* Stand-in for the GDT ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class NativeAdContainer extends android.widget.FrameLayout {
    public NativeAdContainer(android.content.Context context) {
        super(context);
    }

    public NativeAdContainer(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}

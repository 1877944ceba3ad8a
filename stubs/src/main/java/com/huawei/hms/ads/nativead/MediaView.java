package com.huawei.hms.ads.nativead;

/* Stand-in for the Huawei ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class MediaView extends android.widget.FrameLayout {
    public MediaView(android.content.Context context) {
        super(context);
    }

    public MediaView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(Object mediaContent) {
    }
}

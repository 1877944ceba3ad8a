package com.baidu.mobads.sdk.api;

/* Stand-in for the Baidu ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class FeedNativeView extends android.widget.FrameLayout {
    public FeedNativeView(android.content.Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
    }

    public void changeViewLayoutParams(StyleParams params) {
    }
}

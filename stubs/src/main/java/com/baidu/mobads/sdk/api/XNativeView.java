package com.baidu.mobads.sdk.api;

/* Stand-in for the Baidu ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class XNativeView extends android.widget.FrameLayout {

    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }

    public XNativeView(android.content.Context context) {
        super(context);
    }

    public XNativeView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeItem(NativeResponse response) {
    }

    public void setNativeViewClickListener(INativeViewClickListener listener) {
    }

    public void render() {
    }
}

package com.bytedance.msdk.api.format;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class TTMediaView extends android.widget.FrameLayout {
    public TTMediaView(android.content.Context context) {
        super(context);
    }

    public TTMediaView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}

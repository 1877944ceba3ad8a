package com.qq.e.ads.nativ;

import com.qq.e.comm.pi.AdData;

/* Stand-in for the GDT ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class NativeExpressADView extends android.widget.FrameLayout {
    public NativeExpressADView(android.content.Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return null;
    }

    public void render() {
    }

    public void destroy() {
    }
}

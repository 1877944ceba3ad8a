/* Stand-in for the ByteDance content (DP) SDK's news widget parameters. */
package com.bytedance.sdk.dp;

public final class DPWidgetNewsParams {

    IDPNewsListener listener;

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        this.listener = listener;
        return this;
    }
}

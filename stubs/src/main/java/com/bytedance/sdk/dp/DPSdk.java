/*
 * Stand-in for the ByteDance content (DP) SDK: init succeeds only when the settings file it is
 * given is among the app's assets (as the SDK needs it); the factory's news widget is an empty page.
 */
package com.bytedance.sdk.dp;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;

public final class DPSdk {

    private DPSdk() {
    }

    public static void init(Application app, String settingFile, DPSdkConfig config) {
        boolean ok;
        try (InputStream in = app.getAssets().open(settingFile)) {
            ok = true;
        } catch (IOException e) {
            ok = false;
        }
        if (config.listener != null) {
            config.listener.onInitComplete(ok);
        }
    }

    public static IDPWidgetFactory factory() {
        return params -> new IDPWidget() {
            private final androidx.fragment.app.Fragment fragment = new androidx.fragment.app.Fragment();

            @Override
            public androidx.fragment.app.Fragment getFragment() {
                return fragment;
            }

            @Override
            public void scrollToTop() {
            }
        };
    }
}

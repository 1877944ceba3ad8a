/*
 * A SimpleWebActivity that allows itself over the keyguard before the parent's onCreate runs.
 */
package dev.calnotia.chelaile.app.module.screenoff;

import android.os.Bundle;

import dev.calnotia.chelaile.app.module.web.SimpleWebActivity;

/**
 * Web page shown over the lock screen.
 */
public class ScreenOffWebActivity extends SimpleWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate so the window is already allowed over the lock screen.
        setShowWhenLocked(true);
        super.onCreate(savedInstanceState);
    }
}

package dev.calnotia.chelaile.app.module.setting;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The app's settings. */
public class SettingActivity extends SimpleBackActivity {
}

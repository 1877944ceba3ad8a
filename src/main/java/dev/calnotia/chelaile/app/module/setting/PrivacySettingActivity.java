package dev.calnotia.chelaile.app.module.setting;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The privacy settings. */
public class PrivacySettingActivity extends SimpleBackActivity {
}

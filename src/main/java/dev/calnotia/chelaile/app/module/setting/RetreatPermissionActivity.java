package dev.calnotia.chelaile.app.module.setting;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Withdraws permissions the user gave the app. */
public class RetreatPermissionActivity extends SimpleBackActivity {
}

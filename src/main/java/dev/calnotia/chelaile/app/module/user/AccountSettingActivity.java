package dev.calnotia.chelaile.app.module.user;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The account settings. */
public class AccountSettingActivity extends SimpleBackActivity {
}

package dev.calnotia.chelaile.app.module.transit;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The times the user commutes. */
public class CommuterTimeSettingActivity extends SimpleBackActivity {
}

package dev.calnotia.chelaile.app.module.transit;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The user's home and work places for commute plans. */
public class CommuterSettingActivity extends SimpleBackActivity {
}

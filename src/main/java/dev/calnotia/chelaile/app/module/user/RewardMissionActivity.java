package dev.calnotia.chelaile.app.module.user;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Missions that earn rewards. */
public class RewardMissionActivity extends SimpleBackActivity {
}

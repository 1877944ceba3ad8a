package dev.calnotia.chelaile.app.module.line;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Chooses the platform (physical station) of a station. */
public class SelectPhysicsStationActivity extends SimpleBackActivity {
}

package dev.calnotia.chelaile.app.module.line;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Chooses the destination station after the station it is handed. */
public class StationFilterActivity extends SimpleBackActivity {
}

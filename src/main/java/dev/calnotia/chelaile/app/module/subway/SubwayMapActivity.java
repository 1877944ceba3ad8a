package dev.calnotia.chelaile.app.module.subway;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The subway map around the place it is handed. */
public class SubwayMapActivity extends SimpleBackActivity {
}

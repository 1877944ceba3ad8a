package dev.calnotia.chelaile.app.module.subway;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** A subway station: its lines and exits. */
public class SubwayDetailActivity extends SimpleBackActivity {
}

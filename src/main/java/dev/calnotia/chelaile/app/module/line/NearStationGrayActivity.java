package dev.calnotia.chelaile.app.module.line;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The stations near the user. */
public class NearStationGrayActivity extends SimpleBackActivity {
}

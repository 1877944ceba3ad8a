package dev.calnotia.chelaile.app.module.line;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Arrival analysis of a line at a station: when its buses usually come. */
public class ArrivalAnalysisActivity extends SimpleBackActivity {
}

package dev.calnotia.chelaile.app.module.line;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** A station: the lines that stop there, with the line and trip it was opened from. */
public class StationGrayDetailActivity extends SimpleBackActivity {
}

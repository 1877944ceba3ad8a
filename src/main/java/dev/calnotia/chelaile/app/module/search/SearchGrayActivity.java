package dev.calnotia.chelaile.app.module.search;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Search for lines, stations and places, starting from the keyword it is handed. */
public class SearchGrayActivity extends SimpleBackActivity {
}

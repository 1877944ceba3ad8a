package dev.calnotia.chelaile.app.module.search;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** More results of a search, of the type it is handed. */
public class SearchMoreActivity extends SimpleBackActivity {
}

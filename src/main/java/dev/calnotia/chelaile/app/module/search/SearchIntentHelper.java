/*
 * Puts the search keyword on an intent under the public EXTRA_KEYWORD key, so readers can use the
 * same constant.
 */
package dev.calnotia.chelaile.app.module.search;

import android.content.Intent;

/** Extras of the search page. */
public final class SearchIntentHelper {
    public static final String EXTRA_KEYWORD = "chelaile.search.keyword";

    private SearchIntentHelper() {
    }

    public static void putKeyword(Intent intent, String keyword) {
        // A null keyword is stored as a null extra.
        intent.putExtra(EXTRA_KEYWORD, keyword);
    }
}

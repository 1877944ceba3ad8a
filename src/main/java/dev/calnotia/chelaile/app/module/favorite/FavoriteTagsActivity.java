package dev.calnotia.chelaile.app.module.favorite;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The tags favourites are grouped under. */
public class FavoriteTagsActivity extends SimpleBackActivity {
}

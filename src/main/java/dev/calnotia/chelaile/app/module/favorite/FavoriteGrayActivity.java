package dev.calnotia.chelaile.app.module.favorite;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The user's favourite lines, opened on the tag it is handed. */
public class FavoriteGrayActivity extends SimpleBackActivity {
}

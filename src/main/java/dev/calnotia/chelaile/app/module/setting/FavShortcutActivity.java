package dev.calnotia.chelaile.app.module.setting;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Adds a favourite line to the home screen. */
public class FavShortcutActivity extends SimpleBackActivity {
}

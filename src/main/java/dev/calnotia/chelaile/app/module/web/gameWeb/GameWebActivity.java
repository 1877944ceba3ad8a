package dev.calnotia.chelaile.app.module.web.gameWeb;

import dev.calnotia.chelaile.app.module.web.SimpleWebActivity;

/**
 * Web screen for mini games, opened by WebLauncher2.openGame.
 */
public class GameWebActivity extends SimpleWebActivity {
}

package dev.calnotia.chelaile.app.module.map.offline;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The offline maps the user can download. */
public class OfflineMapActivity extends SimpleBackActivity {
}

package dev.calnotia.chelaile.app.module.remind;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** The bus reminder pages: the list, choosing a line and station, editing one, and their settings. */
public class RemindActivity extends SimpleBackActivity {
}

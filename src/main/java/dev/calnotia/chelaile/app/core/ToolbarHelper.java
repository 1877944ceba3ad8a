package dev.calnotia.chelaile.app.core;

import androidx.appcompat.widget.Toolbar;

import dev.calnotia.chelaile.core.R;

/** Marks a toolbar as owned by a fragment, so the activity does not take it as its action bar. */
public final class ToolbarHelper {
    private ToolbarHelper() {
    }

    public static void setup(Toolbar toolbar) {
        toolbar.setTag(R.id.frame_toolbar, Boolean.TRUE);
    }

    public static boolean isSetup(Toolbar toolbar) {
        return Boolean.TRUE.equals(toolbar.getTag(R.id.frame_toolbar));
    }
}

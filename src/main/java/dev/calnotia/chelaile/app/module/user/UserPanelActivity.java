package dev.calnotia.chelaile.app.module.user;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Edits the user's profile. */
public class UserPanelActivity extends SimpleBackActivity {
}

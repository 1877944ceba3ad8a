package dev.calnotia.chelaile.app.module.user;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Binding a phone number to the signed-in account. */
public class BindPhoneActivity extends SimpleBackActivity {
}

package dev.calnotia.chelaile.app.module.diagnose;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Network diagnosis: checks that the app reaches its servers. */
public class NetDiagnoseActivity extends SimpleBackActivity {
}

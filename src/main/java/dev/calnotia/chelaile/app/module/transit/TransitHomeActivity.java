package dev.calnotia.chelaile.app.module.transit;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** Route planning from a start to an end place. */
public class TransitHomeActivity extends SimpleBackActivity {
}

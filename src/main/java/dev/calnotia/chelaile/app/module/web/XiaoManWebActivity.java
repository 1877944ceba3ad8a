package dev.calnotia.chelaile.app.module.web;

import dev.calnotia.chelaile.app.core.SimpleBackActivity;

/** A partner web page at the address it is handed. */
public class XiaoManWebActivity extends SimpleBackActivity {
}

package dev.calnotia.chelaile.app.module.web;

/**
 * The in-app web screen WebLauncher and WebLauncher2 open for own-host and in-app urls.
 */
public class WebActivity extends SimpleWebActivity {
}

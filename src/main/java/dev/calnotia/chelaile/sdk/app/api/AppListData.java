package dev.calnotia.chelaile.sdk.app.api;

import java.util.Map;

/** Package names by key, whose installed state ad requests report. */
public class AppListData {
    private Map<String, String> packages;

    public Map<String, String> getPackages() {
        return packages;
    }
}

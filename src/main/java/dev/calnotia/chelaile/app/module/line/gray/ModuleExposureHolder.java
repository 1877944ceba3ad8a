package dev.calnotia.chelaile.app.module.line.gray;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/** The line detail cards whose exposure is reported, each under its title. */
public class ModuleExposureHolder {
    private final Map<View, String> modules = new LinkedHashMap<>();

    public void register(View module, String title) {
        modules.put(module, title);
    }
}

package dev.calnotia.chelaile.app.module;

import java.util.LinkedHashMap;
import java.util.Map;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** Parameters a module of the app adds to every request while it is open (for example the tab shown). */
public final class ModuleParams {
    private static final Map<String, Object> params = new LinkedHashMap<>();

    private ModuleParams() {
    }

    public static synchronized void put(String key, Object value) {
        params.put(key, value);
    }

    public static synchronized OptionalParam getParams() {
        return new OptionalParam(params);
    }
}

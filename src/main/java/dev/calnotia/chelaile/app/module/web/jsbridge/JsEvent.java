package dev.calnotia.chelaile.app.module.web.jsbridge;

import org.json.JSONObject;

/**
 * An event the app sends to the page, with its data.
 */
public class JsEvent {

    private final String name;
    private final JSONObject data;

    public JsEvent(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public JSONObject getData() {
        return data;
    }
}

package dev.calnotia.chelaile.app.module.web.jsbridge;

import org.json.JSONObject;

/**
 * One call a page makes through the bridge: the handler it names, its params and the id its answer
 * goes back under.
 */
public class JsRequest {

    public interface Handler {
        void handle(JsRequest request);
    }

    private final String handlerName;
    private final String callbackId;
    private final JSONObject params;

    public JsRequest(String handlerName, String callbackId, JSONObject params) {
        this.handlerName = handlerName;
        this.callbackId = callbackId;
        this.params = params;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getParams() {
        return params;
    }
}

/*
 * Carries JSON messages between a page's script and registered Java handlers: invoke parses a call
 * and hands it to the handler under its name, that handler later calls respond with the same
 * request, and both respond and dispatchEvent end in run, which posts a script to the main thread.
 */
package dev.calnotia.chelaile.app.module.web.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge a web page talks to as window.JSBridge. The page calls
 * JSBridge.invoke('{"handlerName":..., "callbackId":..., "params":{...}}'); the named handler answers
 * through respond, which runs JSBridge.onResponse({callbackId, status, data}) in the page. Events go
 * to JSBridge.onEvent({name, data}). A call to an unknown handler is answered "fail".
 */
public class WebJsBridge {

    public static final String NAME = "JSBridge";

    private final WebView webView;
    private final Map<String, JsRequest.Handler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebJsBridge(WebView webView) {
        this.webView = webView;
        // The object is visible only to pages loaded after this call.
        webView.addJavascriptInterface(this, NAME);
    }

    public void registerHandler(String name, JsRequest.Handler handler) {
        // A second registration under the same name replaces the first.
        handlers.put(name, handler);
    }

    /**
     * The web view calls this on its own background thread, not the main thread, so handlers run
     * there too.
     */
    @JavascriptInterface
    public void invoke(String message) {
        try {
            JSONObject json = new JSONObject(message);
            JSONObject params = json.optJSONObject("params");
            JsRequest request = new JsRequest(json.optString("handlerName"), json.optString("callbackId"),
                    params == null ? new JSONObject() : params);
            JsRequest.Handler handler = handlers.get(request.getHandlerName());
            if (handler == null) {
                respond(request, "fail", null);
            } else {
                handler.handle(request);
            }
        } catch (JSONException e) {
            // An unparseable message gets no answer, so the page's callback is never called.
            e.printStackTrace();
        }
    }

    public void respond(JsRequest request, String status, JSONObject data) {
        try {
            JSONObject json = new JSONObject();
            json.put("callbackId", request.getCallbackId());
            json.put("status", status);
            json.put("data", data == null ? new JSONObject() : data);
            run("onResponse", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dispatchEvent(JsEvent event) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", event.getName());
            json.put("data", event.getData());
            run("onEvent", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void run(String function, JSONObject arg) {
        // The guard skips the call when the page has no JSBridge object; the JSON text is a valid
        // script object, e.g. JSBridge.onResponse({"callbackId":"7","status":"fail","data":{}}).
        final String script = "window." + NAME + " && " + NAME + "." + function + "(" + arg + ")";
        // evaluateJavascript has to be called on the main thread, hence the post.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}

/*
 * Gives scripts get and post calls that share one path. The presence of a body picks GET or POST,
 * and the request goes on the queue from HttpClient.getRequestQueue. On success the callback
 * receives the response text through the inherited call, and on any error it receives null.
 */
package dev.calnotia.chelaile.app.module.jsEngine.jsbridge;

import com.a.c.m;
import com.a.c.n;
import com.a.c.s;
import com.google.gson.Gson;

import dev.calnotia.chelaile.app.module.jsEngine.Utils;
import dev.calnotia.chelaile.sdk.core.HttpClient;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;

public class Http extends JsBridge {

    static final String TAG = "Http";

    private m mRequestQueue;

    public Http(Context context, ScriptableObject jsScope, android.content.Context androidContext) {
        super(context, jsScope);
        mRequestQueue = HttpClient.getRequestQueue(androidContext);
    }

    public void get(final String url, final Map<String, String> headers, final int timeout, final Object callback) {
        request(url, headers, null, timeout, callback);
    }

    public void post(final String url, final Map<String, String> headers, final Object body, final int timeout, final Object callback) {
        request(url, headers, body, timeout, callback);
    }

    private void request(final String url, final Map<String, String> headers, final Object body, final int timeout, final Object callback) {
        // 0 = GET, 1 = POST
        final int method = (body == null) ? 0 : 1;
        com.a.c.a.k request = new com.a.c.a.k(method, url, new n.b_2<String>() {
            @Override
            public void a(String response) {
                Http.this.call(callback, response);
            }
        }, new n.a_2() {
            @Override
            public void a(s error) {
                // No error details reach the script, so a null response is the only sign of
                // failure.
                Http.this.call(callback, null);
            }
        }) {

            @Override
            public byte[] r() throws com.a.c.a_2 {
                // A script object becomes JSON through Utils.asMap and Gson. Any other value goes
                // through String.valueOf, so a script string is sent unchanged.
                String bodyStr = bodyString(body);
                try {
                    return bodyStr.getBytes("utf8");
                } catch (UnsupportedEncodingException e) {
                    // The named charset is always present in Java, so in practice this branch does
                    // not run.
                    return new byte[0];
                }
            }

            @Override
            public Map<String, String> j() throws com.a.c.a_2 {
                return headers;
            }
        };
        request.b(false);
        mRequestQueue.a(request);

    }

    private static String bodyString(Object obj) {
        if (obj instanceof NativeObject) {
            Map map = Utils.asMap((NativeObject) obj);
            return new Gson().toJson(map);
        } else {
            return String.valueOf(obj);
        }
    }


}

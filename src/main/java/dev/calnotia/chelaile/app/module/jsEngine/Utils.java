/*
 * Helpers for a JavaScript layer built on Rhino. They call script functions with the thread's
 * context from JsEvaluator, load script text from app assets or over HTTP, and wrap source as a
 * CommonJS-style module. They also convert script objects into Java maps and lists, and turn those
 * into ad POJOs through a Gson JSON round trip. Every read path ends in readAndClose, so the
 * reader is closed even when reading fails. The only shared state is the counter that numbers
 * module wrappers.
 */
package dev.calnotia.chelaile.app.module.jsEngine;

import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.sdk.query.api.Banner;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Utils {
    static final String TAG = Utils.class.getName();

    /**
     * Reads to the end in 100K-char chunks and always closes the reader. An IOException mid-read
     * is printed and thrown on, so a caller never takes a partial result for a complete one.
     */
    public static String readAndClose(Reader x) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] chars = new char[1024 * 100];
        int len = -1;
        try {
            while ((len = x.read(chars)) != -1) {
                sb.append(chars, 0, len);
            }


        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeQuietly(x);
        }

        return sb.toString();
    }

    /**
     * A null argument is a no-op. A failure while closing is printed and swallowed, so this never
     * throws and is usable inside finally blocks.
     */
    public static void closeQuietly(Closeable x) {
        if (x == null)
            return;
        try {
            x.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cx argument is ignored, and the call runs on JsEvaluator.threadContext(). In Rhino's
     * call(cx, scope, thisObj, args), global is passed as the scope and the parameter named scope
     * becomes the script's this. Any exception, including a bad cast when fun is not a Function,
     * is printed to standard out and turned into a null result.
     */
    public static <T> T invokeJsMethod(Object fun, Context cx, Scriptable global, Scriptable scope, Object... param) {
        try {
            Function fn = (Function) fun;
            return (T) fn.call(JsEvaluator.threadContext(), (global), scope, param);
        } catch (Exception e) {
            e.printStackTrace(System.out);

        }
        return null;
    }

    /**
     * Unlike invokeJsMethod, exceptions propagate to the caller. The function's own parent scope
     * replaces global when it has one, so a function defined in another scope resolves names where
     * it was created. The scope argument is still passed as this.
     */
    public static <T> T invokeJsMethodSmartly(Object fun, Context cx, Scriptable global, Scriptable scope, Object... param) {
        Function fn = (Function) fun;
        Scriptable parentScope = fn.getParentScope();
        if (parentScope != null) {
            global = parentScope;
        }
        return (T) fn.call(JsEvaluator.threadContext(), global, scope, param);

    }

    /**
     * Shared by every call to invokeJsAsRequire, so each wrapper gets a fresh global name and
     * source name: the first call produces __a_1 and "js1", the next __a_2 and "js2".
     */
    private static AtomicInteger idx = new AtomicInteger(0);

    public static <T> T invokeJsAsRequire(Context cx, Scriptable global, String js) {
        // The script runs inside an inner function that is given module, exports and global, so it
        // can fill module.exports or replace it. The outer function returns module.exports, which
        // is also stored in a numbered global, and that becomes the result of evaluateString.
        String jsIncludeSrc = "__a_" + idx.incrementAndGet() + "=" +
                "(function(global) { \n" +
                "  var module = {}, exports = {}; \n" +
                "  module.exports = exports; \n" +
                "  (function(module, exports, global) { \n" +
                js +
                "  })(module, exports, global); \n" +
                "  return module.exports;  \n" +
                "})(this); ";
        return (T) cx.evaluateString(global, jsIncludeSrc, "js" + idx.get(), 1, null);

    }

    /**
     * Only CharSequence values count, so a number or a missing key gives null rather than its text
     * form.
     */
    public static String getString(NativeObject config, String name) {
        final Object v = config.get(name);
        if (v instanceof CharSequence) {
            return ((CharSequence) v).toString();
        }
        return null;
    }

    public static long getLong(NativeObject config, String name) {
        return getLong(config, name, 0);
    }

    /**
     * Non-numeric or absent values fall back to defaultVal. A present number is truncated by
     * longValue, so 7.9 gives 7.
     */
    public static long getLong(NativeObject config, String name, long defaultVal) {
        final Object v = config.get(name);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return defaultVal;
    }

    public static int getInt(NativeObject config, String name) {
        return getInt(config, name, 0);
    }

    /**
     * A missing name throws IllegalArgumentException, but a failure inside the call is swallowed
     * by the delegate and gives null. Callers therefore see two different failure signals.
     */
    public static <T> T invokeJsMethod(String name, Context cx, Scriptable global, Scriptable scope, Object... param) {
        Object fun = global.get(name, global);
        if (fun == null || fun == Scriptable.NOT_FOUND)
            throw new IllegalArgumentException("Method not found:" + name);
        return invokeJsMethod(fun, cx, global, scope, param);


    }

    /**
     * Same rule as getLong, narrowed with intValue, so 3.7 gives 3 and an absent key gives
     * defaultVal.
     */
    public static int getInt(NativeObject config, String name, int defaultVal) {
        final Object v = config.get(name);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        return defaultVal;
    }

    /**
     * Walks the object recursively, turning nested objects into maps and arrays into lists. Keys
     * starting with two underscores are dropped. For example, {a:1, __id:2, b:{c:[3]}} becomes
     * {a=1, b={c=[3]}}. A null input gives an empty map.
     */
    public static Map<Object, Object> asMap(NativeObject jsObj) {
        Map<Object, Object> rst = new HashMap<>();
        if (jsObj == null) return rst;

        for (Map.Entry<Object, Object> entry : jsObj.entrySet()) {
            String key = (String) entry.getKey();
            if (key.startsWith("__"))
                continue;
            Object val = entry.getValue();
            if (val instanceof NativeObject) {
                val = asMap((NativeObject) val);
            } else if (val instanceof NativeArray) {
                val = asList((NativeArray) val);
            }
            rst.put(key, val);
        }
        return rst;
    }

    /**
     * Converts a javascript obj to {@link AdEntity}
     *
     * @param entity javascript obj
     * @return a POJO {@link AdEntity}
     */
    public static AdEntity asAdEntity(NativeObject entity) {
        // The map is serialised to JSON and parsed back, so Gson fills AdEntity fields by matching
        // key names, and keys with no matching field are left out.
        Map<Object, Object> obj = asMap(entity);
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        return gson.fromJson(json, AdEntity.class);

    }

    /**
     * Converts a javascript obj to {@link Banner}
     *
     * @param banner javascript obj
     * @return a POJO {@link Banner}
     */
    public static Banner asBanner(NativeObject banner) {

        Map<Object, Object> obj = asMap(banner);
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        return gson.fromJson(json, Banner.class);
    }

    /**
     * A null input returns null, not the empty list built above. Elements are converted
     * recursively in array order.
     */
    public static List<Object> asList(NativeArray jsList) {
        List<Object> rst = new ArrayList<>();
        if (jsList == null) return null;

        for (Object val : jsList.toArray()) {
            if (val instanceof NativeArray) {
                val = asList((NativeArray) val);
            } else if (val instanceof NativeObject) {
                val = asMap((NativeObject) val);
            }
            rst.add(val);
        }
        return rst;
    }

    public static NativeObject asNativeObject(Map<Object, Object> jsObj) {

        return new NativeObject();
    }

    /**
     * Both timeouts are 3 seconds. The connection is cast to HttpURLConnection, so only http and
     * https addresses get past the cast. The body is read with the platform's default charset.
     */
    public static String readUrl(String mainAddress) throws Exception, AssertionError {

        Thread.interrupted(); // clear interrupted state
        Log.w(TAG, "Loading " + mainAddress);
        URL url = new URL(mainAddress);
        URLConnection conn = url.openConnection();
        HttpURLConnection urlConnection = (HttpURLConnection) conn;
        urlConnection.setReadTimeout(1000 * 3);
        urlConnection.setConnectTimeout(1000 * 3);
        urlConnection.setDoInput(true);

        InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream());
        return readAndClose(reader);
    }

    /**
     * The asset is decoded as UTF-8, and readAndClose closes the stream.
     */
    public static String readAssert(android.content.Context context, String fileName) throws IOException {
        AssetManager assets = context.getAssets();
        InputStream in = assets.open(fileName);
        return readAndClose(new InputStreamReader(in, "utf8"));
    }

    /**
     * setDoOutput makes this a POST whose body is body.toString() encoded as UTF-8. The response is
     * decoded as UTF-8, and the timeouts match readUrl.
     */
    public static String readUrl(String url, Object body) throws IOException, AssertionError {
        URLConnection conn = new URL(url).openConnection();
        HttpURLConnection urlConnection = (HttpURLConnection) conn;
        urlConnection.setConnectTimeout(1000 * 3);
        urlConnection.setReadTimeout(1000 * 3);

        urlConnection.setDoInput(true);

        urlConnection.setDoOutput(true);
        OutputStream outputStream = urlConnection.getOutputStream();
        outputStream.write(body.toString().getBytes("utf8"));
        outputStream.flush();
        InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream(), "utf8");

        return readAndClose(reader);
    }


    /**
     * If the object already has a toString property it is returned unchanged. Otherwise a
     * script-callable toString is installed that returns the Java toString of the same object.
     */
    public static <T extends ScriptableObject> T injectToString(T instance) {

        if (instance.get("toString") != null)
            return instance;
        ScriptableObject.putProperty(instance, "toString", new ToStringFunction(instance));
        return instance;
    }

    /**
     * Ignores its arguments and its this object, and always reports the target captured at
     * construction.
     */
    static class ToStringFunction extends JsFunction {

        private ScriptableObject target;

        public ToStringFunction(ScriptableObject instance) {
            this.target = instance;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            return target.toString();
        }
    }
}

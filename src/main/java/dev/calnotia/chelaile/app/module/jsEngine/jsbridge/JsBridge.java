package dev.calnotia.chelaile.app.module.jsEngine.jsbridge;

import dev.calnotia.chelaile.app.module.jsEngine.Utils;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

/**
 * Base of the Java objects bound into a script scope: keeps the Rhino context and scope and calls
 * script callbacks back.
 */
public class JsBridge {

    protected Context jsContext;
    protected ScriptableObject jsScope;

    public JsBridge(Context jsContext, ScriptableObject jsScope) {
        this.jsContext = jsContext;
        this.jsScope = jsScope;
    }

    /** Calls a script function with one argument; a callback that is not a function is ignored. */
    public Object call(Object callback, Object arg) {
        if (!(callback instanceof org.mozilla.javascript.Function)) {
            return null;
        }
        return Utils.invokeJsMethodSmartly(callback, jsContext, jsScope, null, arg);
    }
}

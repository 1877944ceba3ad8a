package dev.calnotia.chelaile.app.module.jsEngine.jsbridge;

import org.mozilla.javascript.ScriptableObject;

/**
 * The script scope and registry an ad slot was evaluated in (kept by JsEvaluator per slot type).
 */
public class JsAnchorConfig {

    private final FunRegistry registry;
    private final ScriptableObject scope;

    public JsAnchorConfig(FunRegistry registry, ScriptableObject scope) {
        this.registry = registry;
        this.scope = scope;
    }

    public ScriptableObject getScope() {
        return scope;
    }
}

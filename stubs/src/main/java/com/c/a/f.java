package com.c.a;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

/*
 * Stand-in for the obfuscated Rhino helper library the app names (it hands out a Rhino Context for
 * the calling thread). Rhino runs interpreted here, so no class generation is needed.
 */
public class f {

    private final android.content.Context context;

    public f(android.content.Context context) {
        this.context = context;
    }

    /** Enters (or re-enters) a Rhino Context for the current thread. */
    public Context a() {
        Context cx = ContextFactory.getGlobal().enterContext();
        cx.setOptimizationLevel(-1);
        return cx;
    }
}

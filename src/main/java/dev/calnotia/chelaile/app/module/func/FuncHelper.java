package dev.calnotia.chelaile.app.module.func;

import android.content.Context;

/** The functions started for the main panel; released when it closes. */
public final class FuncHelper {
    private static FuncHelper instance;
    private boolean released;

    public static synchronized FuncHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FuncHelper();
        }
        return instance;
    }

    public void release() {
        released = true;
        instance = null;
    }
}

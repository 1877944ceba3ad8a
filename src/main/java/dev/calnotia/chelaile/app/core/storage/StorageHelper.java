/*
 * Opens a private SharedPreferences store by name in two steps: name sets the file name, then
 * apply returns the store for it. apply itself writes nothing.
 */
package dev.calnotia.chelaile.app.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a named key-value store of the app (SharedPreferences under that name).
 */
public class StorageHelper {

    private final Context context;
    private String name;

    private StorageHelper(Context context) {
        this.context = context;
    }

    public static StorageHelper with(Context context) {
        return new StorageHelper(context);
    }

    public StorageHelper name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Call name() first; this opens the store for the last name that was set.
     */
    public SharedPreferences apply() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

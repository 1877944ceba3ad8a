/*
 * A thin wrapper over one private SharedPreferences file, chosen by name in the constructor. The
 * static getString and putString open the device file anew on each call. Every write starts its
 * own editor and applies it, so the in-memory value changes at once while the disk write happens
 * in the background. The put overloads choose the stored type from the Java argument type. Reading
 * a key back through a getter of another type throws ClassCastException; for example, put("n", 3)
 * followed by getLong("n", 0) throws.
 */
package dev.calnotia.androidkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file; the static forms use the device file. */
public final class PreferenceStore {

    private static final String DEVICE_FILE = "androidkit.device";

    private final SharedPreferences sp;

    public PreferenceStore(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "" rather than null.
        return new PreferenceStore(context, DEVICE_FILE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        new PreferenceStore(context, DEVICE_FILE).putString(key, value);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return sp.getFloat(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    /**
     * This is the only float write; there is no putFloat.
     */
    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    /** Starts an edit that removes key; chain more removes and commit it. */
    public SharedPreferences.Editor remove(String key) {
        // Nothing is removed until the caller applies or commits the returned editor.
        return sp.edit().remove(key);
    }
}

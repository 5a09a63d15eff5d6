/*
 * Static wrappers over one default SharedPreferences instance that init stores in a static field;
 * any getter or setter called before init fails on the null field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app-wide default SharedPreferences; init must run first (BaseApplication does).
 */
public class PrefsUtils {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context is taken so the stored preferences do not keep a passed activity
        // alive.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * Each put opens its own editor and calls apply, which updates memory at once and writes to
     * disk in the background, so getters see the new value immediately.
     */
    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}

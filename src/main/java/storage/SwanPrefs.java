/*
 * Wraps the private "swan_prefs" SharedPreferences file of whatever Application SwanAppEnv holds.
 * get() rebuilds the wrapper when that Application object changes. Reads go straight to the file,
 * while every put returns the shared editor for the caller to apply or commit.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import ph.SwanAppEnv;

/**
 * The one settings file. putString/putLong/putBoolean add to one pending edit; its apply()
 * commits every key added so far.
 */
public final class SwanPrefs {
    public static final String KEY_DEVICE_DATA_URL = "device_data_url";
    public static final String KEY_REPORT_URL = "report_url";
    public static final String KEY_LANDSCAPE_ENABLED = "landscape_enabled";
    public static final String KEY_LANDSCAPE_EXPIRE = "landscape_expire_seconds";
    public static final String KEY_DEBUG = "debug_switch";
    public static final String KEY_QUALITY = "quality_level";

    /**
     * Cached for one context; get() replaces it when it sees a different context, and edits still
     * pending on the old editor are then no longer reachable through this class.
     */
    private static SwanPrefs instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private SwanPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("swan_prefs", Context.MODE_PRIVATE);
        // Made once per wrapper, so puts from every caller pile up in this editor. Until one of
        // them applies it, reads through prefs still return the old values or the defaults.
        editor = prefs.edit();
    }

    /**
     * The settings of the current application context.
     */
    public static synchronized SwanPrefs get() {
        Context context = SwanAppEnv.getApplication();
        // Compared by identity: calling setApplication with another object makes the next get()
        // build a fresh wrapper and a fresh editor.
        if (instance == null || instance.context != context) {
            instance = new SwanPrefs(context);
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Stages the value only; the returned editor must be applied or committed before getString
     * sees it.
     */
    public SharedPreferences.Editor putString(String key, String value) {
        return editor.putString(key, value);
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        return editor.putLong(key, value);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return editor.putBoolean(key, value);
    }
}

/*
 * Reads and writes long values in named private SharedPreferences files through the application
 * context from AppHolder. One lazily created instance is shared, and each call opens its file by
 * name, so nothing is cached here.
 */
package app.base;

import android.content.Context;

import app.util.AppHolder;

/**
 * Values kept in named SharedPreferences files of the application.
 */
public final class PreferenceStore {
    public static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public long getLong(String file, String key, long defaultValue) {
        return AppHolder.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public void putLong(String file, String key, long value) {
        // apply() writes to disk in the background, while the in-memory value changes at once, so
        // a getLong right after sees the new value.
        AppHolder.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}

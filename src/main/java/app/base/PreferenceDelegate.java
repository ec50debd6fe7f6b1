/*
 * Kotlin-style property delegate that keeps one value in SharedPreferences, using name both as the
 * preferences file name and as the key inside it. Reads pick the getter from the runtime type of
 * defaultValue, and writes pick the putter from the runtime type of the value. Only Long, String,
 * Integer, Boolean and Float are supported; any other type, or null, throws
 * IllegalArgumentException. For example, PreferenceDelegate("count", 0) reads getInt("count", 0)
 * from the file "count".
 */
package app.base;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

public final class PreferenceDelegate<T> {

    public final Lazy prefs;
    public final String key;
    public final T defaultValue;

    public PreferenceDelegate(String name, T defaultValue) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.key = name;
        this.defaultValue = defaultValue;
        // The preferences file is opened on first read or write, not at construction.
        prefs = LazyKt.lazy(new PrefsProvider());
    }

    /**
     * Supplies the lazy prefs value from the application context, so no activity is held.
     */
    private final class PrefsProvider extends Lambda implements Function0 {
        public Object invoke() {
            return AppHolder.getContext().getApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE);
        }

        PrefsProvider() {
            super(0);
        }
    }

    // The two-argument forms are the operators Kotlin calls for `by PreferenceDelegate(...)`.
    @SuppressWarnings("unchecked")
    public final T getValue(Object thisRef, KProperty<?> property) {
        return (T) getValue(property);
    }

    public final void setValue(Object thisRef, KProperty<?> property, T value) {
        setValue(property, value);
    }

    public final Object getValue(KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");
        Object res;
        // A key stored under a different type than the default makes the SharedPreferences getter
        // throw ClassCastException.
        if (defaultValue instanceof Long) {
            res = ((SharedPreferences) prefs.getValue()).getLong(key, ((Number) defaultValue).longValue());
        } else if (defaultValue instanceof String) {
            res = ((SharedPreferences) prefs.getValue()).getString(key, (String) defaultValue);
            Intrinsics.checkNotNull(res);
            Intrinsics.checkNotNullExpressionValue(res, "getString(name,default)!!");
        } else if (defaultValue instanceof Integer) {
            res = ((SharedPreferences) prefs.getValue()).getInt(key, ((Number) defaultValue).intValue());
        } else if (defaultValue instanceof Boolean) {
            res = ((SharedPreferences) prefs.getValue()).getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            res = ((SharedPreferences) prefs.getValue()).getFloat(key, ((Number) defaultValue).floatValue());
        } else {
            throw new IllegalArgumentException("This type of data cannot be saved");
        }
        return res;
    }

    public final void setValue(KProperty property, Object value) {
        Intrinsics.checkNotNullParameter(property, "property");
        SharedPreferences.Editor edit = ((SharedPreferences) prefs.getValue()).edit();
        SharedPreferences.Editor editor;
        // A null value matches no branch and throws, so this delegate cannot clear a stored value.
        if (value instanceof Long) {
            editor = edit.putLong(key, ((Number) value).longValue());
        } else if (value instanceof String) {
            editor = edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor = edit.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            editor = edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor = edit.putFloat(key, ((Number) value).floatValue());
        } else {
            throw new IllegalArgumentException("This type of data cannot be saved!");
        }
        // commit writes to disk synchronously on the calling thread; its boolean result is
        // ignored.
        editor.commit();
    }

}

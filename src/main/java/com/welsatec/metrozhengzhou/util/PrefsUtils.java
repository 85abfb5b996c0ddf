/*
 * Static helpers over one private SharedPreferences file. put picks the typed setter from the
 * value's runtime class and saves with apply. get picks the getter from the default's class and
 * falls back to strings. Reading a key with a default of a different type from the stored value
 * makes SharedPreferences throw ClassCastException.
 */
package com.welsatec.metrozhengzhou.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    private static final String NAME = "metro_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A value of any other type, null included, writes nothing, though apply still runs.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // apply updates memory at once and disk later, so a get right after put already sees the
        // new value.
        editor.apply();
    }

    /**
     * Returns the stored value of the default's type, or the default when none is stored.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Strings and a null default both land here; a default of an unhandled type, such as a
        // Double, makes the cast throw.
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Returns "" rather than null for a key that is not stored.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}

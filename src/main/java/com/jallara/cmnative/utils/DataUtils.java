/*
 * Stores and reads single values in one private preferences file. Each call picks the typed
 * SharedPreferences accessor from the runtime type of the value written, or of the default passed
 * when reading. A value must be read back with a default of the type it was written with. Anything
 * other than Integer, Long, Float or Boolean, including Double and null, goes in as a string.
 */
package com.jallara.cmnative.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across launches in the app's SharedPreferences.
 */
public class DataUtils {
    private static final String PREFS_NAME = "cmnative";

    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value)
    {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // String.valueOf turns null into the string "null" and a Double 1.5 into "1.5", so
            // such values read back only through a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a get right after sees the new value.
        editor.apply();
    }

    /** The stored value, read as the default's type, or the default when nothing is stored. */
    public static Object get(Context context, String key, Object defaultValue)
    {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Used for a String default or a null one; if the key holds another type, getString throws
        // ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}

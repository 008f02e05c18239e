/*
 * get and put choose the SharedPreferences method from the runtime type of the value passed, so a
 * value must be read back with a default of the same type it was stored as. put commits with
 * apply.
 */
package com.game.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SharedPreferences file {@link HostMessageConfig#spName}.
 */
public class SPUtils {

    /**
     * Returns the stored value of the default's type (String, Integer, Boolean, Float or Long), or
     * the default when nothing is stored under the key.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(HostMessageConfig.spName, Context.MODE_PRIVATE);
        // If the stored value has a different type from the default, SharedPreferences throws
        // ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default, including null, falls through to getString; a non-null default that
        // is not a String throws ClassCastException on the cast.
        return sp.getString(key, (String) defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(HostMessageConfig.spName, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Every other type is stored as its toString text, and a null object throws
            // NullPointerException here.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory copy at once and writes the file in the background, so a get
        // right after sees the new value.
        editor.apply();
    }
}

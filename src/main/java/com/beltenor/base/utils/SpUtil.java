/*
 * Wraps the app's single private preferences file. saveToApp picks the typed put from the runtime
 * type of the value and applies the change. getFromApp picks the typed get from the type of the
 * default. The named getters read fixed keys through getFromApp with "" as the default.
 */
package com.beltenor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Values are stored by their type: String, Integer, Boolean,
 * Long or Float.
 */
public class SpUtil {
    private static final String FILE_NAME = "watch_app";
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        // Taking the application context means the object never holds an Activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one SharedPreferences object per file, so every instance sees the same values.
     */
    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    /**
     * A value of any other type, or null, matches no branch, so apply commits an empty edit and
     * nothing changes.
     */
    public void saveToApp(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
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
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        editor.apply();
    }

    /**
     * Reads the value as the type of def; def when nothing is stored.
     */
    public Object getFromApp(String key, Object def) {
        // Reading a key with a default of a different type than the stored value makes
        // SharedPreferences throw ClassCastException.
        if (def instanceof String) {
            return sp.getString(key, (String) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // A null default, or one of any other type, is returned as it is without reading the file.
        return def;
    }

    public String getToken() {
        return (String) getFromApp("watch_token", "");
    }

    public String getRefreshToken() {
        return (String) getFromApp("refresh_token", "");
    }

    public String getOpenId() {
        return (String) getFromApp("watch_open_id", "");
    }

    public String getEncodeOpenId() {
        return (String) getFromApp("watch_encode_open_id", "");
    }

    public String getCarId() {
        return (String) getFromApp("watch_car_id", "");
    }

    public String getCheckedVin() {
        // The key depends on the stored open id. For example, open id "abc" gives "abc_check_car",
        // and with no open id stored the key is "_check_car".
        return (String) getFromApp(getOpenId() + "_check_car", "");
    }
}

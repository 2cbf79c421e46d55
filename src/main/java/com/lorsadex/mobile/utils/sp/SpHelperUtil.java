/*
 * Wraps one private SharedPreferences file so callers read and write string and boolean values by
 * key. Every instance opens the same named file, so a value put through one instance is read back
 * through any other.
 */
package com.lorsadex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file.
 */
public class SpHelperUtil {
    private final SharedPreferences sp;

    private SpHelperUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("chitu_sdk", Context.MODE_PRIVATE);
    }

    public static SpHelperUtil getInstance(Context context) {
        // Builds a new wrapper on every call instead of caching one; the platform hands back the
        // same SharedPreferences object for the same file name, so this costs little.
        return new SpHelperUtil(context);
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // apply() updates the in-memory values at once and saves to disk in the background, so a
        // get straight after this already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}

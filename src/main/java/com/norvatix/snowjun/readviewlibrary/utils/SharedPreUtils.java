/*
 * Wraps one private SharedPreferences file in a lazily created singleton. BookManager reads the
 * user id from it, and ReadSettingManager keeps the reader settings in it.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，只持有 Application 的 Context
 */
public class SharedPreUtils {

    private static final String SHARED_NAME = "snowjun_reader_pref";

    private static volatile SharedPreUtils sInstance;

    private SharedPreferences sharedReadable;

    private SharedPreUtils(Context context) {
        // The application context is taken so the singleton holds no Activity.
        sharedReadable = context.getApplicationContext()
                .getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls return the cached instance.
     */
    public static SharedPreUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharedPreUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreUtils(context);
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return sharedReadable.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value even before the write finishes.
        sharedReadable.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sharedReadable.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sharedReadable.edit().putInt(key, value).apply();
    }
}

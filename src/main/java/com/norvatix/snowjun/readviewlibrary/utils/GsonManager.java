/*
 * Lazily creates one shared Gson instance.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import com.google.gson.Gson;

/**
 * 全局共用一个 Gson
 */
public class GsonManager {

    private static volatile GsonManager sInstance;

    private Gson mGson;

    private GsonManager() {
        mGson = new Gson();
    }

    public static GsonManager getInstance() {
        // Double-checked locking: volatile makes the fully built instance visible to other
        // threads, and the second check inside the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (GsonManager.class) {
                if (sInstance == null) {
                    sInstance = new GsonManager();
                }
            }
        }
        return sInstance;
    }

    public Gson getGson() {
        return mGson;
    }
}

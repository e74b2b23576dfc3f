/*
 * Builds the root folder path of the chapter cache.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import android.content.Context;

import java.io.File;

public class Constant {

    /**
     * 书籍缓存目录，以分隔符结尾
     */
    public static String getBookCachePath(Context context) {
        // getExternalCacheDir returns null when external storage isn't available, so the app's
        // internal cache is used instead.
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return cache.getAbsolutePath() + File.separator + "book_cache" + File.separator;
    }
}

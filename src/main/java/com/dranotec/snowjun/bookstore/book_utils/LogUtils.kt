/*
 * Writes error-level log lines through android.util.Log, but only while DEBUG is true.
 */
package com.dranotec.snowjun.bookstore.book_utils

import android.util.Log

/**
 * 日志类
 */
object LogUtils {
    private const val DEBUG = true

    fun e(tag: String?, msg: String?) {
        if (DEBUG) {
            // A null message is logged as the text "null".
            Log.e(tag, msg ?: "null")
        }
    }
}

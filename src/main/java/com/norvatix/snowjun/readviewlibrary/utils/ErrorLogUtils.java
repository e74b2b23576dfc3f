/*
 * Maps a path key to a file named after the key with ".error" appended, inside an "error" folder
 * under the book cache path, creating that file on request or deleting it when present.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class ErrorLogUtils {

    private static final String ERROR_TYPE = ".error";
    public static final boolean DEBUG_MODEL = false;

    /**
     * Returns an existing file untouched, or otherwise creates an empty one; returns null if
     * creation throws, so callers must check for null. Example: key "ch3" gives the cache path
     * plus "error/ch3.error".
     */
    public static File getErrorFile(Context context , String path) {
        FileUtils.getFolder(Constant.getBookCachePath(context) + "error");
        File file = new File(Constant.getBookCachePath(context) + "error" + File.separator + path + ERROR_TYPE);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * Rebuilds the same path as getErrorFile, so both must use the same naming; does nothing when
     * no such file exists.
     */
    public static void delectFile(Context context, String path) {
        File file = new File(Constant.getBookCachePath(context) + "error" + File.separator + path + ERROR_TYPE);
        if(!file.exists()) {
            return;
        }
        file.delete();
    }

    public static String readErrorFileList(Context context) {
        return "";
    }

    public static void clearErrorFile(Context context) {
    }

    public static String readMsg(Context context , String path) {
        return "";
    }

    public static void saveMsg(Context context, String path, String string) {
    }
}

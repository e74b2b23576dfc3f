/*
 * Returns a folder File, creating the folder and any missing parent folders when it doesn't exist
 * yet.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import java.io.File;

public class FileUtils {

    /**
     * 获取文件夹，不存在则创建
     */
    public static File getFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}

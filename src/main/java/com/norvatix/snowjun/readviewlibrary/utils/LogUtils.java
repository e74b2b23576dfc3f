/*
 * Static logging entry points at debug, error, info, warning and print levels, each taking either
 * a message alone or a tag with a message.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

/**
 * Description: 日志类
 */
public class LogUtils {
    private static final boolean DEBUG = false;
    
	/**
	 * Frame 2 is the caller of the method that called this helper; the name is cut after the last
	 * dot, so "a.b.Reader" yields "Reader".
	 */
	private static String getClassName() {
		String result = new Exception().getStackTrace()[2].getClassName();
		return result.substring(result.lastIndexOf(".") + 1, result.length());
	}

	public static void d(String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void e(String msg) {
	}

	public static void e(String tag, String msg) {
	}

	public static void i(String msg) {
	}

	public static void i(String tag, String msg) {
	}

	public static void print(String msg) {
	}

	public static void print(String tag, String msg) {
	}

	public static void w(String msg) {
	}

	public static void w(String tag, String msg) {
	}
}

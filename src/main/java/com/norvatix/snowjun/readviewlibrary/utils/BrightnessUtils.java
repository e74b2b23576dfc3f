/*
 * Reads the system brightness mode and level, and sets the brightness of a single Activity's
 * window from a 0-255 value.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 亮度工具，取值 0-255
 */
public class BrightnessUtils {

    /**
     * 系统是否开启了自动亮度
     */
    public static boolean isAutoBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        try {
            return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting is treated as manual brightness.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 系统当前的亮度
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // 255 is returned when the setting can't be read.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * 只设置当前 Activity 的亮度，不改系统设置
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The value is floored at 1 and scaled to the window's 0-1 range: 0 or 1 gives about
        // 0.0039, and 255 gives 1.0.
        lp.screenBrightness = Math.max(1, brightness) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}

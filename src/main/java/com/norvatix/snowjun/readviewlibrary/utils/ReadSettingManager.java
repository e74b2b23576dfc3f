/*
 * Reads and writes the reader's settings as ints in SharedPreUtils under fixed keys, and each
 * getter supplies its own default when nothing is stored. Night mode is stored as 1 or 0, and page
 * mode and page style as ordinals. Each setter writes straight through, so the next getter call
 * sees the new value.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import android.content.Context;

/**
 * 阅读器的设置，保存在 SharedPreUtils 中
 */
public class ReadSettingManager {

    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static final String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    private static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    private static final String SHARED_READ_BG = "shared_read_bg";
    private static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";

    private static volatile ReadSettingManager sInstance;

    private SharedPreUtils sharedPreUtils;
    private Context mContext;

    private ReadSettingManager(Context context) {
        // Only the application context is kept, so the singleton holds no Activity; the first
        // caller's context is the one used.
        mContext = context.getApplicationContext();
        sharedPreUtils = SharedPreUtils.getInstance(mContext);
    }

    public static ReadSettingManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isNightMode() {
        // Only a stored 1 counts as night mode; an absent key or any other value means day mode.
        return sharedPreUtils.getInt(SHARED_READ_NIGHT_MODE, 0) == 1;
    }

    public void setNightMode(boolean isNight) {
        sharedPreUtils.putInt(SHARED_READ_NIGHT_MODE, isNight ? 1 : 0);
    }

    public int getTextSize() {
        // The default is 20sp converted to pixels with the current display metrics, so both the
        // stored value and the default are in pixels.
        return sharedPreUtils.getInt(SHARED_READ_TEXT_SIZE, ScreenUtils.spToPx(mContext, 20));
    }

    public void setTextSize(int textSize) {
        sharedPreUtils.putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    /**
     * PageMode 的序号
     */
    public int getPageMode() {
        return sharedPreUtils.getInt(SHARED_READ_PAGE_MODE, 0);
    }

    public void setPageMode(int mode) {
        sharedPreUtils.putInt(SHARED_READ_PAGE_MODE, mode);
    }

    /**
     * PageStyle 的序号
     */
    public int getPageStyle() {
        return sharedPreUtils.getInt(SHARED_READ_BG, 0);
    }

    public void setPageStyle(int style) {
        sharedPreUtils.putInt(SHARED_READ_BG, style);
    }

    public int getBrightness() {
        // The default is 40 when nothing has been saved; no range is enforced on what
        // setBrightness stores.
        return sharedPreUtils.getInt(SHARED_READ_BRIGHTNESS, 40);
    }

    public void setBrightness(int progress) {
        sharedPreUtils.putInt(SHARED_READ_BRIGHTNESS, progress);
    }
}

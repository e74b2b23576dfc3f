/*
 * Each constant parses its font and background hex strings into packed ARGB ints once, when the
 * enum initializes, and the getters return those ints. Because styles are saved by position,
 * reordering constants changes what a stored value means.
 */
package com.norvatix.snowjun.readviewlibrary.page;

import android.graphics.Color;

/**
 * 页面的背景与文字颜色，序号就是保存的页面风格
 */
public enum PageStyle {
    BG_0("#3C3B41", "#FFFFFF"),
    BG_1("#3C3B41", "#EEDABE"),
    BG_2("#3C3B41", "#FEE0E0"),
    BG_3("#3C3B41", "#D5E6C8"),
    NIGHT("#666666", "#000000");

    private final int fontColor;
    private final int bgColor;

    PageStyle(String fontColor, String bgColor) {
        this.fontColor = Color.parseColor(fontColor);
        this.bgColor = Color.parseColor(bgColor);
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}

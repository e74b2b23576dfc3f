/*
 * Constant order must stay fixed, because the saved integer is used directly as an index.
 */
package com.norvatix.snowjun.readviewlibrary.page;

/**
 * 翻页动画，序号就是保存的翻页模式
 */
public enum PageMode {
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}

/*
 * Callbacks through which chapter-list and chapter-text loading report progress, results, failure
 * and a purchase-required state to the screen.
 */
package com.norvatix.snowjun.readviewlibrary.imp;

import com.norvatix.snowjun.readviewlibrary.model.BookChaptersBean;

/**
 * 章节目录与章节内容的加载回调，都在主线程调用
 */
public interface IBookChapters {

    void showLoading();

    void stopLoading();

    /**
     * 请求的章节内容已下载并写入缓存
     */
    void finishChapters();

    /**
     * 目录加载完成
     */
    void bookChapters(BookChaptersBean bookChaptersBean);

    /**
     * 目录或内容加载失败
     */
    void errorChapters();

    /**
     * 章节需要购买后才能阅读
     */
    void emptyChapters();
}

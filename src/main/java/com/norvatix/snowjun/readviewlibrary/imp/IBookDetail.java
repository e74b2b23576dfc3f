/*
 * Callbacks from book detail loading: progress, the loaded book, and each shelf save.
 */
package com.norvatix.snowjun.readviewlibrary.imp;

import com.norvatix.snowjun.readviewlibrary.model.BookBean;

public interface IBookDetail {

    /**
     * 每次 addBookShelf 保存书籍后调用一次
     */
    void addBookCallback();

    void showLoading();

    void stopLoading();

    void getBookInfo(BookBean bookBean);
}

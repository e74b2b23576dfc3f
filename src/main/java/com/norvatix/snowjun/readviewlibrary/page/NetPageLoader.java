/*
 * Supplies chapter text to PageLoader from BookManager's per-book file cache, keyed by the book id
 * and a key derived from each chapter.
 */
package com.norvatix.snowjun.readviewlibrary.page;

import android.content.Context;

import com.norvatix.snowjun.readviewlibrary.utils.BookManager;

import java.io.IOException;
import java.util.List;

/**
 * 网络书籍的页面加载器：章节内容来自 BookManager 的文件缓存
 */
public class NetPageLoader extends PageLoader {

    NetPageLoader(PageView pageView, Context context) {
        super(pageView, context);
    }

    @Override
    protected boolean hasChapterData(TxtChapter chapter) {
        // Only checks the cache; false makes PageLoader ask its listener to load the chapter.
        return BookManager.isChapterCached(mContext, mCollBook.get_id(), BookManager.chapterKey(chapter));
    }

    @Override
    protected List<TxtPage> loadPageList(int chapterPos) {
        TxtChapter chapter = mChapterList.get(chapterPos);
        String content;
        try {
            content = BookManager.readChapter(mContext, mCollBook.get_id(), BookManager.chapterKey(chapter));
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the status becomes STATUS_ERROR and null is returned, which
            // PageLoader's callers take as a signal to stop without replacing the current pages.
            mStatus = STATUS_ERROR;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageError();
            }
            return null;
        }
        return loadPages(chapter, content);
    }
}

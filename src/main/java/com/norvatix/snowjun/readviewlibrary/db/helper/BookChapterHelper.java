package com.norvatix.snowjun.readviewlibrary.db.helper;

import android.content.Context;

import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean;
import com.norvatix.snowjun.readviewlibrary.db.gen.BookChapterBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.DaoSession;

import io.reactivex.Observable;

import java.util.List;

/* ***********************************************************
 * 描述 :  章节目录保存工具类
 * ***********************************************************
 */
public class BookChapterHelper {

    private static volatile BookChapterHelper sInstance;

    private static DaoSession daoSession;
    private static BookChapterBeanDao bookChapterBeanDao;

    /**
     * Only the first call's context is used to open the session; later calls return the cached
     * instance and ignore their argument.
     */
    public static BookChapterHelper getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (BookChapterHelper.class) {
                if (sInstance == null) {
                    //初始化
                    daoSession = DaoDbHelper.getInstance(context).getSession();
                    bookChapterBeanDao = daoSession.getBookChapterBeanDao();
                    // Published last, so no thread sees the instance before its fields are set.
                    sInstance = new BookChapterHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存目录数据到数据库 异步
     * @param chapterBeens
     */
    public void saveBookChaptersWithAsync(final List<BookChapterBean> chapterBeens) {


        // Runs on greenDAO's async thread and returns before the write is done. The stored chapters
        // of the list's book are replaced by chapterBeens; other books keep theirs. Both steps share
        // one transaction.
        daoSession.startAsyncSession().runInTx(() -> {
                if (!chapterBeens.isEmpty()) {
                    removeBookChapters(chapterBeens.get(0).getBookId());
                }
                daoSession.getBookChapterBeanDao().insertOrReplaceInTx(chapterBeens);
        });

    }

    /**
     * 保存目录数据到数据库 同步
     * @param chapterBeens
     */
    public void saveBookChapters(final List<BookChapterBean> chapterBeens){
        // Rows with the same primary key are replaced and other rows are kept, unlike the async
        // variant, which first removes the book's stored chapters.
        daoSession.getBookChapterBeanDao().insertOrReplaceInTx(chapterBeens);
    }

    /**
     * 添加章节信息
     * @param chapterBeens 章节列表
     */
    public void addBookChapters(List<BookChapterBean> chapterBeens){
        // Plain insert, so a key already in the table makes the whole batch fail.
        daoSession.getBookChapterBeanDao().insertInTx(chapterBeens);
    }

    /**
     * 删除本地某本小说所有章节目录
     * @param bookId，小说Id
     */
    public void removeBookChapters(String bookId){
        // Deletes rows in SQL only; entities already cached in the session are not detached and
        // may still be returned from the cache.
        bookChapterBeanDao.queryBuilder()
                .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public Observable<String> removBookChaptersRx(List<String> bookIds){
        // Work runs when subscribed, on the subscriber's scheduler. It emits one message per id,
        // in list order.
        return Observable.create(e -> {
            for (String bookId : bookIds) {
                bookChapterBeanDao.queryBuilder()
                        .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                e.onNext("delete completed : " + bookId);
            }
        });
    }

    /**
     * 查询相关书被本目录数据 并且 返回订阅者
     * @param bookId 小说id
     * @return
     */
    public Observable<List<BookChapterBean>> findBookChaptersInRx(String bookId){
        // The query runs at subscription, not when this method is called, and emits a single list,
        // which is empty if the book has no chapters.
        return Observable.create(e -> {
            List<BookChapterBean> list = daoSession.getBookChapterBeanDao()
                    .queryBuilder()
                    .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                    .orderAsc(BookChapterBeanDao.Properties.ChapterId)
                    .list();

            e.onNext(list);
        });
    }

    /**
     * Synchronous twin of findBookChaptersInRx with the same filter and ChapterId ordering.
     */
    public List<BookChapterBean> findBookChapter(String bookId){
        return daoSession.getBookChapterBeanDao()
                .queryBuilder()
                .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                .orderAsc(BookChapterBeanDao.Properties.ChapterId)
                .list();
    }



}

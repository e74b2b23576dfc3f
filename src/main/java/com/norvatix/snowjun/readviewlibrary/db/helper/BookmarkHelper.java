/*
 * Stores and queries bookmarks in the BookmarkBean table through a lazily built singleton whose
 * first getsInstance call sets the static session and DAO the other methods rely on. Bookmarks are
 * written by primary key and matched by book, chapter position and bookmark position. They are
 * deleted singly by id or all at once by book, and listed per book through an Observable.
 */
package com.norvatix.snowjun.readviewlibrary.db.helper;

import android.content.Context;

import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean;
import com.norvatix.snowjun.readviewlibrary.db.gen.BookmarkBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.DaoSession;

import io.reactivex.Observable;

import java.util.List;

/* ***********************************************************
 * 描述 :  书签保存工具类
 * ***********************************************************
 */
public class BookmarkHelper {

    private static volatile BookmarkHelper sInstance;

    private static DaoSession daoSession;
    private static BookmarkBeanDao bookmarkBeanDao;

    public static BookmarkHelper getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (BookChapterHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance(context).getSession();
                    bookmarkBeanDao = daoSession.getBookmarkBeanDao();
                    // Published last, so no thread sees the instance before its fields are set.
                    sInstance = new BookmarkHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存书签 数据到数据库
     * @param bookmarkBeen
     */
    public void saveBookmark(final BookmarkBean bookmarkBeen){
        // A bean whose primary key already exists overwrites that row; otherwise a new row is
        // added.
        bookmarkBeanDao.insertOrReplace(bookmarkBeen);
    }

    public List<BookmarkBean> findBookmark(BookmarkBean bookmarkBeen){
        // All three fields must match, so this finds bookmarks at one exact spot; the list is
        // empty when there is none.
        return bookmarkBeanDao.queryBuilder().where(BookmarkBeanDao.Properties.BookId.eq(bookmarkBeen.getBookId()),
                BookmarkBeanDao.Properties.ChapterPostion.eq(bookmarkBeen.getChapterPostion()),
                BookmarkBeanDao.Properties.BookmarkPosition.eq(bookmarkBeen.getBookmarkPosition())).list();

    }
    /**
     * 删除数据
     */
    public void removeBookmarkOne(String bookmarkId) {
        bookmarkBeanDao.queryBuilder()
                .where(BookmarkBeanDao.Properties.Id.eq(bookmarkId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
    /**
     * 删除数据
     */
    public void removeBookmark(String bookId) {
        // Removes every bookmark of the book, unlike removeBookmarkOne, which removes a single row
        // by its id.
        bookmarkBeanDao.queryBuilder().where(BookmarkBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 查询某本书的所有书签
     * @return
     */
    public Observable<List<BookmarkBean>> findBookmarkInRx(String bookId){
        // The query runs only when someone subscribes, on the subscribing thread, and each
        // subscription emits one freshly queried list.
        return  Observable.create(e -> {
            List<BookmarkBean> list = daoSession.getBookmarkBeanDao()
                    .queryBuilder()
                    .where(BookmarkBeanDao.Properties.BookId.eq(bookId))
                    .list();
            e.onNext(list);
        }) ;
    }



}

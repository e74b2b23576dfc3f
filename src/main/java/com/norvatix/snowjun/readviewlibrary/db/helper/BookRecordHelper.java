/*
 * Keeps reading-history records in the BookRecordBean table through a lazily built singleton. The
 * first getsInstance call fills the static session and DAO that every other method uses, so it
 * must run before any of them. Saving a record first deletes the book's earlier rows. A
 * single-record lookup that finds several rows for one book keeps only the one with the latest
 * time.
 */
package com.norvatix.snowjun.readviewlibrary.db.helper;

import android.content.Context;

import com.norvatix.snowjun.readviewlibrary.db.entity.BookRecordBean;
import com.norvatix.snowjun.readviewlibrary.db.gen.BookRecordBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.DaoSession;

import java.util.List;

/* ***********************************************************
 * 描述 :  记录阅读历史
 * ***********************************************************
 */
public class BookRecordHelper {


    private static volatile BookRecordHelper sInstance;

    private static DaoSession daoSession;
    private static BookRecordBeanDao bookRecordBeanDao;

    public static BookRecordHelper getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (BookRecordHelper.class) {
                if (sInstance == null) {
                    //初始化
                    daoSession = DaoDbHelper.getInstance(context).getSession();
                    bookRecordBeanDao = daoSession.getBookRecordBeanDao();
                    // Published last, so no thread sees the instance before its fields are set.
                    sInstance = new BookRecordHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 存储数据记录
     *
     * @param bean
     */
    public void saveRecordBook(BookRecordBean bean) {
        // The lookup only decides whether to clear the book's earlier rows; the insert below then
        // adds the bean as that book's record.
        if (bookRecordBeanDao.queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(bean.getBookId())).list() != null) {
            removeBook(bean.getBookId());
        }
        bookRecordBeanDao.insert(bean);
    }

    /**
     * 删除书籍记录
     *
     * @param bookId
     */
    public void removeBook(String bookId) {
        // Deletes straight from the table without detaching cached entities, so bean objects
        // already loaded for this book stay in memory.
        bookRecordBeanDao.queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取单本数据记录，存在多条时只保留最新的一条
     *
     * @param bookId
     * @return
     */
    public BookRecordBean findBookRecordById(String bookId) {
        // unique() returns null when the book has no record and throws when more than one row
        // matches, which sends control to the cleanup below.
        try {
            return bookRecordBeanDao.queryBuilder()
                    .where(BookRecordBeanDao.Properties.BookId.eq(bookId)).unique();
        } catch (Exception e) {
            List<BookRecordBean> dataList = bookRecordBeanDao.queryBuilder()
                    .where(BookRecordBeanDao.Properties.BookId.eq(bookId)).orderAsc(BookRecordBeanDao.Properties.Time).list();
            // Ascending time puts the newest row last: for rows with times 100, 250 and 300, the
            // 300 row is returned and the other two are deleted.
            BookRecordBean returnBean = dataList.get(dataList.size() - 1);
            bookRecordBeanDao.queryBuilder()
                    .where(BookRecordBeanDao.Properties.BookId.eq(bookId),
                            BookRecordBeanDao.Properties.Time.notEq(returnBean.getTime()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            return returnBean;
        }
    }

    /**
     * 获取所有记录数据
     *
     * @return
     */
    public List<BookRecordBean> findAllRecord() {
        // Lists every book's record, newest time first.
        return bookRecordBeanDao.queryBuilder().orderDesc(BookRecordBeanDao.Properties.Time).list();
    }

}

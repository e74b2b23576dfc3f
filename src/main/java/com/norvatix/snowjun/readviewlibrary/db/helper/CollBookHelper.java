package com.norvatix.snowjun.readviewlibrary.db.helper;

import android.content.Context;
import android.text.TextUtils;

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.gen.BookChapterBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.CollBookBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.DaoSession;

import io.reactivex.Observable;

import java.util.List;

/* ***********************************************************
 * 描述 :  本地书籍保存工具类（书架上的和打开过的）
 * ***********************************************************
 */
public class CollBookHelper {

    private static volatile CollBookHelper sInstance;

    private static DaoSession daoSession;
    private static CollBookBeanDao collBookBeanDao;

    /**
     * Only the first call's context is used to open the session; later calls return the cached
     * instance and ignore their argument.
     */
    public static CollBookHelper getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (CollBookHelper.class) {
                if (sInstance == null) {
                    //初始化
                    daoSession = DaoDbHelper.getInstance(context).getSession();
                    collBookBeanDao = daoSession.getCollBookBeanDao();
                    // Published last, so no thread sees the instance before its fields are set.
                    sInstance = new CollBookHelper();
                }
            }
        }
        return sInstance;
    }

    private CollBookHelper() {
    }

    /**
     * 保存一本书籍 同步
     * @param bean
     */
    public void saveBook(CollBookBean bean) {
        // Only the book row is written; its chapters are saved through BookChapterHelper.
        collBookBeanDao.insertOrReplace(bean);
    }

    /**
     * 查询一本书籍，收藏与否都返回；没有时返回 null
     * @param id 小说id
     * @return
     */
    public CollBookBean findBookById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return collBookBeanDao.queryBuilder()
                .where(CollBookBeanDao.Properties._id.eq(id))
                .unique();
    }

    /**
     * 查询所有保存的书籍，最近阅读的在前
     * @return
     */
    public List<CollBookBean> findAllBooks() {
        return collBookBeanDao.queryBuilder()
                .orderDesc(CollBookBeanDao.Properties.LastRead)
                .list();
    }

    /**
     * 查询书架上（已收藏）的书籍，最近阅读的在前
     * @return
     */
    public List<CollBookBean> findAllBooksIsCollection() {
        return collBookBeanDao.queryBuilder()
                .where(CollBookBeanDao.Properties.IsCollection.eq(true))
                .orderDesc(CollBookBeanDao.Properties.LastRead)
                .list();
    }

    /**
     * 书籍是否已保存且在书架上
     * @param id 小说id
     * @return
     */
    public boolean findBookIsCollectionById(String id) {
        return collBookBeanDao.queryBuilder()
                .where(CollBookBeanDao.Properties._id.eq(id),
                        CollBookBeanDao.Properties.IsCollection.eq(true))
                .unique() != null;
    }

    /**
     * 删除书籍及其目录
     * @param bean
     * @return
     */
    public Observable<String> removeBookInRx(CollBookBean bean) {
        // Work runs when subscribed, on the subscriber's scheduler, and emits one message.
        // Bookmarks and reading records are left to the caller.
        return Observable.create(e -> {
            daoSession.getBookChapterBeanDao().queryBuilder()
                    .where(BookChapterBeanDao.Properties.BookId.eq(bean.get_id()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            collBookBeanDao.delete(bean);
            e.onNext("delete completed : " + bean.get_id());
            e.onComplete();
        });
    }

}

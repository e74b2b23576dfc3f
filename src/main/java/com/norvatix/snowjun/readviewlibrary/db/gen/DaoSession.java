/*
 * Builds one session over a single Database and hands out one DAO per entity table. For each DAO
 * the constructor copies its configuration from the shared map, gives the copy an identity scope
 * of the requested type, builds the DAO on that copy with this session as owner, and registers the
 * DAO under its entity class. The configs stay as fields because clear() works on them; the DAOs
 * stay as fields for the getters.
 */
package com.norvatix.snowjun.readviewlibrary.db.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.norvatix.snowjun.readviewlibrary.db.entity.BookChapterBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.BookRecordBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.ListTagBean;
import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean;

import com.norvatix.snowjun.readviewlibrary.db.gen.BookChapterBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.BookmarkBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.BookRecordBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.CollBookBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.ListTagBeanDao;
import com.norvatix.snowjun.readviewlibrary.db.gen.PushMessageBeanDao;

// Written by hand in the form greenDAO 3.2.2 generates (no greenDAO Gradle plugin in this build).

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept after construction only so that clear() can reach each DAO's identity scope.
     */
    private final DaoConfig bookChapterBeanDaoConfig;
    private final DaoConfig bookmarkBeanDaoConfig;
    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig collBookBeanDaoConfig;
    private final DaoConfig listTagBeanDaoConfig;
    private final DaoConfig pushMessageBeanDaoConfig;

    /**
     * Each DAO is built once in the constructor and returned as is by its getter, so every caller
     * of one session shares the same instance.
     */
    private final BookChapterBeanDao bookChapterBeanDao;
    private final BookmarkBeanDao bookmarkBeanDao;
    private final BookRecordBeanDao bookRecordBeanDao;
    private final CollBookBeanDao collBookBeanDao;
    private final ListTagBeanDao listTagBeanDao;
    private final PushMessageBeanDao pushMessageBeanDao;

    /**
     * The map must hold an entry for each DAO class looked up below; a missing entry makes get()
     * return null and the clone() call throw NullPointerException. The type picks the identity
     * scope, for example IdentityScopeType.None for no entity caching.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() comes before initIdentityScope so the scope is set on this session's copy and
        // the config in the shared map is left as it was, which lets another session be built from
        // the same map with its own scope.
        bookChapterBeanDaoConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanDaoConfig.initIdentityScope(type);

        bookmarkBeanDaoConfig = daoConfigMap.get(BookmarkBeanDao.class).clone();
        bookmarkBeanDaoConfig.initIdentityScope(type);

        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.initIdentityScope(type);

        collBookBeanDaoConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookBeanDaoConfig.initIdentityScope(type);

        listTagBeanDaoConfig = daoConfigMap.get(ListTagBeanDao.class).clone();
        listTagBeanDaoConfig.initIdentityScope(type);

        pushMessageBeanDaoConfig = daoConfigMap.get(PushMessageBeanDao.class).clone();
        pushMessageBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes its scope
        // from the config it is given.
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanDaoConfig, this);
        bookmarkBeanDao = new BookmarkBeanDao(bookmarkBeanDaoConfig, this);
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        collBookBeanDao = new CollBookBeanDao(collBookBeanDaoConfig, this);
        listTagBeanDao = new ListTagBeanDao(listTagBeanDaoConfig, this);
        pushMessageBeanDao = new PushMessageBeanDao(pushMessageBeanDaoConfig, this);

        // Registering by entity class lets the session's generic methods, such as insert or delete
        // on an entity object, find the matching DAO.
        registerDao(BookChapterBean.class, bookChapterBeanDao);
        registerDao(BookmarkBean.class, bookmarkBeanDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(ListTagBean.class, listTagBeanDao);
        registerDao(PushMessageBean.class, pushMessageBeanDao);
    }
    
    /**
     * Empties the identity scope of every table, so entity objects cached by this session are no
     * longer handed back and later loads build new objects from the rows.
     */
    public void clear() {
        bookChapterBeanDaoConfig.clearIdentityScope();
        bookmarkBeanDaoConfig.clearIdentityScope();
        bookRecordBeanDaoConfig.clearIdentityScope();
        collBookBeanDaoConfig.clearIdentityScope();
        listTagBeanDaoConfig.clearIdentityScope();
        pushMessageBeanDaoConfig.clearIdentityScope();
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public BookmarkBeanDao getBookmarkBeanDao() {
        return bookmarkBeanDao;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public CollBookBeanDao getCollBookBeanDao() {
        return collBookBeanDao;
    }

    public ListTagBeanDao getListTagBeanDao() {
        return listTagBeanDao;
    }

    public PushMessageBeanDao getPushMessageBeanDao() {
        return pushMessageBeanDao;
    }

}

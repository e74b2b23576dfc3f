/*
 * Persists CollBookBean rows in COLL_BOOK_BEAN through greenDAO's AbstractDao, keyed by a String
 * _id that the caller supplies instead of the database. createTable declares fifteen columns. The
 * two bindValues overloads write them for inserts and updates, and the readEntity pair rebuild an
 * entity from a cursor. All four share one order in which Properties ordinal n is bind index n+1
 * and cursor column offset+n. Because the key is text, updateKeyAfterInsert leaves the entity
 * untouched, and hasKey is true as soon as _id is set, even before any row exists.
 */
package com.norvatix.snowjun.readviewlibrary.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.norvatix.snowjun.readviewlibrary.db.entity.CollBookBean;

// Written by hand in the form greenDAO 3.2.2 generates (no greenDAO Gradle plugin in this build).
/** 
 * DAO for table "COLL_BOOK_BEAN".
*/
public class CollBookBeanDao extends AbstractDao<CollBookBean, String> {

    public static final String TABLENAME = "COLL_BOOK_BEAN";

    /**
     * Properties of entity CollBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a String, which is why the DAO is typed AbstractDao<CollBookBean, String> and
         * readKey uses getString.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property ShortIntro = new Property(3, String.class, "shortIntro", false, "SHORT_INTRO");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property LatelyFollower = new Property(5, int.class, "latelyFollower", false, "LATELY_FOLLOWER");
        /**
         * The only floating-point column: it is stored as REAL and moved with bindDouble and
         * getDouble.
         */
        public final static Property RetentionRatio = new Property(6, double.class, "retentionRatio", false, "RETENTION_RATIO");
        public final static Property Updated = new Property(7, String.class, "updated", false, "UPDATED");
        public final static Property ChaptersCount = new Property(8, int.class, "chaptersCount", false, "CHAPTERS_COUNT");
        public final static Property LastChapter = new Property(9, String.class, "lastChapter", false, "LAST_CHAPTER");
        /**
         * Ordinals 10 and 13 are booleans kept as 0 or 1 in INTEGER columns.
         */
        public final static Property IsUpdate = new Property(10, boolean.class, "isUpdate", false, "IS_UPDATE");
        public final static Property OldBookId = new Property(11, int.class, "oldBookId", false, "OLD_BOOK_ID");
        public final static Property LastRead = new Property(12, String.class, "lastRead", false, "LAST_READ");
        public final static Property IsCollection = new Property(13, boolean.class, "isCollection", false, "IS_COLLECTION");
        public final static Property ResId = new Property(14, int.class, "resId", false, "RES_ID");
    }


    public CollBookBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CollBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY NOT NULL means an entity with a null _id cannot be inserted. A plain
        // insert of a second row with an existing _id violates the primary key. No extra index is
        // created, so lookups other than by key scan the table.
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"TITLE\" TEXT," + // 1: title
                "\"AUTHOR\" TEXT," + // 2: author
                "\"SHORT_INTRO\" TEXT," + // 3: shortIntro
                "\"COVER\" TEXT," + // 4: cover
                "\"LATELY_FOLLOWER\" INTEGER NOT NULL ," + // 5: latelyFollower
                "\"RETENTION_RATIO\" REAL NOT NULL ," + // 6: retentionRatio
                "\"UPDATED\" TEXT," + // 7: updated
                "\"CHAPTERS_COUNT\" INTEGER NOT NULL ," + // 8: chaptersCount
                "\"LAST_CHAPTER\" TEXT," + // 9: lastChapter
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 10: isUpdate
                "\"OLD_BOOK_ID\" INTEGER NOT NULL ," + // 11: oldBookId
                "\"LAST_READ\" TEXT," + // 12: lastRead
                "\"IS_COLLECTION\" INTEGER NOT NULL ," + // 13: isCollection
                "\"RES_ID\" INTEGER NOT NULL );"); // 14: resId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollBookBean entity) {
        // Null strings are skipped, so clearing first is needed. Without it, a null title, cover
        // or lastRead would keep the value bound for the previous entity on the reused statement.
        stmt.clearBindings();
 
        String _id = entity.get_id();
        // Skipping a null _id leaves parameter 1 NULL, which the NOT NULL key rejects; unlike the
        // Long-keyed tables, this one has no automatic key.
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String shortIntro = entity.getShortIntro();
        if (shortIntro != null) {
            stmt.bindString(4, shortIntro);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
        stmt.bindLong(6, entity.getLatelyFollower());
        // bindDouble keeps the fraction; binding through bindLong would turn a ratio such as 0.45
        // into 0.
        stmt.bindDouble(7, entity.getRetentionRatio());
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(8, updated);
        }
        stmt.bindLong(9, entity.getChaptersCount());
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(10, lastChapter);
        }
        // isUpdate becomes 1 or 0, which matches the != 0 test used when reading.
        stmt.bindLong(11, entity.getIsUpdate() ? 1L: 0L);
        stmt.bindLong(12, entity.getOldBookId());
 
        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(13, lastRead);
        }
        stmt.bindLong(14, entity.getIsCollection() ? 1L: 0L);
        // resId is ordinal 14, so it goes to the last parameter, 15.
        stmt.bindLong(15, entity.getResId());
    }

    /**
     * Same fifteen bindings as the DatabaseStatement overload, used with SQLiteStatement directly;
     * the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollBookBean entity) {
        stmt.clearBindings();
 
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String shortIntro = entity.getShortIntro();
        if (shortIntro != null) {
            stmt.bindString(4, shortIntro);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
        stmt.bindLong(6, entity.getLatelyFollower());
        stmt.bindDouble(7, entity.getRetentionRatio());
 
        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(8, updated);
        }
        stmt.bindLong(9, entity.getChaptersCount());
 
        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(10, lastChapter);
        }
        stmt.bindLong(11, entity.getIsUpdate() ? 1L: 0L);
        stmt.bindLong(12, entity.getOldBookId());
 
        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(13, lastRead);
        }
        stmt.bindLong(14, entity.getIsCollection() ? 1L: 0L);
        stmt.bindLong(15, entity.getResId());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at offset and returns null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CollBookBean readEntity(Cursor cursor, int offset) {
        // Each nullable TEXT column is checked with isNull, while NOT NULL columns are read
        // directly. Booleans are decoded as non-zero, and the ratio is read with getDouble. With
        // offset 0, for example, isCollection comes from column 13 and resId from column 14.
        CollBookBean entity = new CollBookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shortIntro
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.getInt(offset + 5), // latelyFollower
            cursor.getDouble(offset + 6), // retentionRatio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updated
            cursor.getInt(offset + 8), // chaptersCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastChapter
            cursor.getShort(offset + 10) != 0, // isUpdate
            cursor.getInt(offset + 11), // oldBookId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastRead
            cursor.getShort(offset + 13) != 0, // isCollection
            cursor.getInt(offset + 14) // resId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollBookBean entity, int offset) {
        // Overwrites every field of an existing entity in place, including the key, in the same
        // column order as the constructor path above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatelyFollower(cursor.getInt(offset + 5));
        entity.setRetentionRatio(cursor.getDouble(offset + 6));
        entity.setUpdated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChaptersCount(cursor.getInt(offset + 8));
        entity.setLastChapter(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsUpdate(cursor.getShort(offset + 10) != 0);
        entity.setOldBookId(cursor.getInt(offset + 11));
        entity.setLastRead(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsCollection(cursor.getShort(offset + 13) != 0);
        entity.setResId(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CollBookBean entity, long rowId) {
        // The rowId is ignored: the key is the caller's String, already set on the entity, so it
        // is returned unchanged.
        return entity.get_id();
    }
    
    @Override
    public String getKey(CollBookBean entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollBookBean entity) {
        // True whenever _id is set, including for an entity not yet stored; unlike getKey, this
        // method expects a non-null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Persists BookmarkBean rows in BOOKMARK_BEAN through greenDAO's AbstractDao. The entity has two
 * identifiers. _id is an autoincrement Long and the table key, and it is the only one that getKey,
 * hasKey and updateKeyAfterInsert use. id is an ordinary NOT NULL int column named ID. createTable
 * creates the table with no index, and the bindValues and readEntity pairs share one column order
 * in which Properties ordinal n is bind index n+1 and cursor column offset+n.
 */
package com.norvatix.snowjun.readviewlibrary.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.norvatix.snowjun.readviewlibrary.db.entity.BookmarkBean;

// Written by hand in the form greenDAO 3.2.2 generates (no greenDAO Gradle plugin in this build).
/** 
 * DAO for table "BOOKMARK_BEAN".
*/
public class BookmarkBeanDao extends AbstractDao<BookmarkBean, Long> {

    public static final String TABLENAME = "BOOKMARK_BEAN";

    /**
     * Properties of entity BookmarkBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is named _id, and Id below is a separate data column, so queries by key
         * must use _id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Not a key: it is a primitive int, so an unset value is written as 0, and several rows
         * may share the same value.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property BookContent = new Property(2, String.class, "bookContent", false, "BOOK_CONTENT");
        public final static Property BookId = new Property(3, String.class, "bookId", false, "BOOK_ID");
        public final static Property BookmarkPosition = new Property(4, int.class, "bookmarkPosition", false, "BOOKMARK_POSITION");
        public final static Property ChapterPostion = new Property(5, int.class, "chapterPostion", false, "CHAPTER_POSTION");
        public final static Property TotoalPostion = new Property(6, int.class, "totoalPostion", false, "TOTOAL_POSTION");
    }


    public BookmarkBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BookmarkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No index or uniqueness is declared, so nothing here stops duplicate bookmarks for the
        // same book and position.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"BOOK_CONTENT\" TEXT," + // 2: bookContent
                "\"BOOK_ID\" TEXT," + // 3: bookId
                "\"BOOKMARK_POSITION\" INTEGER NOT NULL ," + // 4: bookmarkPosition
                "\"CHAPTER_POSTION\" INTEGER NOT NULL ," + // 5: chapterPostion
                "\"TOTOAL_POSTION\" INTEGER NOT NULL );"); // 6: totoalPostion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookmarkBean entity) {
        // Clearing first makes a skipped null _id, bookContent or bookId bind as NULL instead of
        // keeping the previous entity's value on the reused statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bound without a null check because id is a primitive int and its column is NOT NULL.
        stmt.bindLong(2, entity.getId());
 
        String bookContent = entity.getBookContent();
        if (bookContent != null) {
            stmt.bindString(3, bookContent);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
        stmt.bindLong(5, entity.getBookmarkPosition());
        stmt.bindLong(6, entity.getChapterPostion());
        stmt.bindLong(7, entity.getTotoalPostion());
    }

    /**
     * Mirrors the DatabaseStatement overload for direct SQLiteStatement use; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookmarkBean entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
 
        String bookContent = entity.getBookContent();
        if (bookContent != null) {
            stmt.bindString(3, bookContent);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
        stmt.bindLong(5, entity.getBookmarkPosition());
        stmt.bindLong(6, entity.getChapterPostion());
        stmt.bindLong(7, entity.getTotoalPostion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookmarkBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order: _id, id, bookContent, bookId,
        // bookmarkPosition, chapterPostion, totoalPostion. With offset 2, for example, bookId is
        // read from column 5.
        BookmarkBean entity = new BookmarkBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookContent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookId
            cursor.getInt(offset + 4), // bookmarkPosition
            cursor.getInt(offset + 5), // chapterPostion
            cursor.getInt(offset + 6) // totoalPostion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookmarkBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setBookContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookmarkPosition(cursor.getInt(offset + 4));
        entity.setChapterPostion(cursor.getInt(offset + 5));
        entity.setTotoalPostion(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookmarkBean entity, long rowId) {
        // Sets _id, not id, because only _id is the INTEGER PRIMARY KEY that the rowid equals.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookmarkBean entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookmarkBean entity) {
        // Checks _id and expects a non-null entity, unlike getKey.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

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
public class BookmarkBeanDao extends AbstractDao<BookmarkBean, Integer> {

    public static final String TABLENAME = "BOOKMARK_BEAN";

    /**
     * Properties of entity BookmarkBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, int.class, "id", true, "_id");
        public final static Property BookContent = new Property(1, String.class, "bookContent", false, "BOOK_CONTENT");
        public final static Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        public final static Property BookmarkPosition = new Property(3, int.class, "bookmarkPosition", false, "BOOKMARK_POSITION");
        public final static Property ChapterPostion = new Property(4, int.class, "chapterPostion", false, "CHAPTER_POSTION");
        public final static Property TotoalPostion = new Property(5, int.class, "totoalPostion", false, "TOTOAL_POSTION");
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
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"BOOK_CONTENT\" TEXT," + // 1: bookContent
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"BOOKMARK_POSITION\" INTEGER NOT NULL ," + // 3: bookmarkPosition
                "\"CHAPTER_POSTION\" INTEGER NOT NULL ," + // 4: chapterPostion
                "\"TOTOAL_POSTION\" INTEGER NOT NULL );"); // 5: totoalPostion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookmarkBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String bookContent = entity.getBookContent();
        if (bookContent != null) {
            stmt.bindString(2, bookContent);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        stmt.bindLong(4, entity.getBookmarkPosition());
        stmt.bindLong(5, entity.getChapterPostion());
        stmt.bindLong(6, entity.getTotoalPostion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookmarkBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String bookContent = entity.getBookContent();
        if (bookContent != null) {
            stmt.bindString(2, bookContent);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        stmt.bindLong(4, entity.getBookmarkPosition());
        stmt.bindLong(5, entity.getChapterPostion());
        stmt.bindLong(6, entity.getTotoalPostion());
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        return cursor.getInt(offset + 0);
    }    

    @Override
    public BookmarkBean readEntity(Cursor cursor, int offset) {
        BookmarkBean entity = new BookmarkBean( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookContent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookId
            cursor.getInt(offset + 3), // bookmarkPosition
            cursor.getInt(offset + 4), // chapterPostion
            cursor.getInt(offset + 5) // totoalPostion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookmarkBean entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setBookContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookmarkPosition(cursor.getInt(offset + 3));
        entity.setChapterPostion(cursor.getInt(offset + 4));
        entity.setTotoalPostion(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Integer updateKeyAfterInsert(BookmarkBean entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public Integer getKey(BookmarkBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookmarkBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

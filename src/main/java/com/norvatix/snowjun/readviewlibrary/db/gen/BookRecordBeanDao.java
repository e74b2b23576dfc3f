/*
 * Persists BookRecordBean rows in BOOK_RECORD_BEAN through greenDAO's AbstractDao, keyed by an
 * autoincrement Long id. createTable builds the table and a non-unique index on BOOK_ID. Both
 * bindValues overloads write the five columns in Properties order (bind index = ordinal + 1), and
 * the readEntity pair read them back from offset + ordinal. Every column except BOOK_ID is NOT
 * NULL, so only id and bookId have null handling.
 */
package com.norvatix.snowjun.readviewlibrary.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.norvatix.snowjun.readviewlibrary.db.entity.BookRecordBean;

// Written by hand in the form greenDAO 3.2.2 generates (no greenDAO Gradle plugin in this build).
/** 
 * DAO for table "BOOK_RECORD_BEAN".
*/
public class BookRecordBeanDao extends AbstractDao<BookRecordBean, Long> {

    public static final String TABLENAME = "BOOK_RECORD_BEAN";

    /**
     * Properties of entity BookRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property Chapter = new Property(2, int.class, "chapter", false, "CHAPTER");
        public final static Property PagePos = new Property(3, int.class, "pagePos", false, "PAGE_POS");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }


    public BookRecordBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BookRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The BOOK_ID index is not unique, so nothing here stops several records from sharing one
        // book id.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT," + // 1: bookId
                "\"CHAPTER\" INTEGER NOT NULL ," + // 2: chapter
                "\"PAGE_POS\" INTEGER NOT NULL ," + // 3: pagePos
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_BOOK_RECORD_BEAN_BOOK_ID ON \"BOOK_RECORD_BEAN\"" +
                " (\"BOOK_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookRecordBean entity) {
        // Clearing makes a null bookId end up as NULL instead of the value bound for the previous
        // entity on this reused statement. A null id likewise leaves parameter 1 NULL, so SQLite
        // assigns the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        // chapter and pagePos are ints widened to long for binding; time is already a long.
        stmt.bindLong(3, entity.getChapter());
        stmt.bindLong(4, entity.getPagePos());
        stmt.bindLong(5, entity.getTime());
    }

    /**
     * Same bindings as the DatabaseStatement overload, used with SQLiteStatement directly; the two
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookRecordBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        stmt.bindLong(3, entity.getChapter());
        stmt.bindLong(4, entity.getPagePos());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookRecordBean readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are read as id 0, bookId 1, chapter 2, pagePos 3 and time 4.
        // The last three are NOT NULL and are read without isNull checks.
        BookRecordBean entity = new BookRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.getInt(offset + 2), // chapter
            cursor.getInt(offset + 3), // pagePos
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookRecordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter(cursor.getInt(offset + 2));
        entity.setPagePos(cursor.getInt(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookRecordBean entity, long rowId) {
        // The rowid SQLite returns is the INTEGER PRIMARY KEY, so it is written back as the id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookRecordBean entity) {
        // Returns null both for a null entity and for an entity that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookRecordBean entity) {
        // Expects a non-null entity; a null id means no row exists yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

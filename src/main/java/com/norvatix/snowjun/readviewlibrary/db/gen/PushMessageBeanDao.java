/*
 * Maps PushMessageBean objects to rows of one SQLite table: an auto-increment key, a boolean read
 * flag held as an integer, and six text columns. Columns keep one order across Properties,
 * createTable, bindValues (bind index is ordinal plus one) and readEntity (cursor offset plus
 * ordinal), so a change to a column must be made in each of them. Inserts write the assigned row
 * id back into the entity through set_id, and getKey and hasKey read it from there.
 */
package com.norvatix.snowjun.readviewlibrary.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.norvatix.snowjun.readviewlibrary.db.entity.PushMessageBean;

// Written by hand in the form greenDAO 3.2.2 generates (no greenDAO Gradle plugin in this build).
/** 
 * DAO for table "PUSH_MESSAGE_BEAN".
*/
public class PushMessageBeanDao extends AbstractDao<PushMessageBean, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE_BEAN";

    /**
     * Properties of entity PushMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property keeps the name _id, so the entity's accessors are get_id and set_id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        /**
         * The primitive boolean type means the value is never null, which matches the NOT NULL
         * column in createTable.
         */
        public final static Property IsRead = new Property(2, boolean.class, "isRead", false, "IS_READ");
        public final static Property BookId = new Property(3, String.class, "bookId", false, "BOOK_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
    }


    public PushMessageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PushMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"MESSAGE_ID\" TEXT," + // 1: messageId
                "\"IS_READ\" INTEGER NOT NULL ," + // 2: isRead
                "\"BOOK_ID\" TEXT," + // 3: bookId
                "\"TITLE\" TEXT," + // 4: title
                "\"CONTENT\" TEXT," + // 5: content
                "\"URL\" TEXT," + // 6: url
                "\"TIME\" TEXT);"); // 7: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first because the statement is reused; null text fields are then left
     * unbound and stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMessageBean entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        // Bound even when false, unlike the nullable fields: true is stored as 1 and false as 0.
        stmt.bindLong(3, entity.getIsRead() ? 1L: 0L);
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    /**
     * Must bind exactly like the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMessageBean entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        stmt.bindLong(3, entity.getIsRead() ? 1L: 0L);
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(4, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
    }

    /**
     * offset is where this table's columns start in the cursor; it is 0 unless the row is read
     * together with another table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushMessageBean readEntity(Cursor cursor, int offset) {
        // Any nonzero IS_READ reads as true, so 1 gives true and 0 gives false; the key is checked
        // with isNull first so a NULL key comes back as null rather than 0.
        PushMessageBean entity = new PushMessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageId
            cursor.getShort(offset + 2) != 0, // isRead
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushMessageBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Same rule as the constructor path: nonzero means read.
        entity.setIsRead(cursor.getShort(offset + 2) != 0);
        entity.setBookId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * The id SQLite assigned on insert is stored in the entity so later update or delete calls
     * find this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(PushMessageBean entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(PushMessageBean entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity.
     */
    @Override
    public boolean hasKey(PushMessageBean entity) {
        return entity.get_id() != null;
    }

    /**
     * true lets the base class refresh an entity in place through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps ListTagBean objects to rows of one SQLite table with an auto-increment key and three text
 * columns. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues (ordinal plus one) and the cursor offsets in readEntity all follow one order, so a
 * column added or moved must change in all four places. On insert the row id SQLite assigns is
 * written back into the entity, which lets later updates and deletes find the row.
 */
package com.norvatix.snowjun.readviewlibrary.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.norvatix.snowjun.readviewlibrary.db.entity.ListTagBean;

// Written by hand in the form greenDAO 3.2.2 generates (no greenDAO Gradle plugin in this build).
/** 
 * DAO for table "LIST_TAG_BEAN".
*/
public class ListTagBeanDao extends AbstractDao<ListTagBean, Long> {

    public static final String TABLENAME = "LIST_TAG_BEAN";

    /**
     * Properties of entity ListTagBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the value read by readKey and getKey; the
         * column name must match the one in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property SourceId = new Property(2, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property ReportUrl = new Property(3, String.class, "reportUrl", false, "REPORT_URL");
    }


    public ListTagBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ListTagBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already there, so it
        // can run on every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIST_TAG_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"SOURCE_ID\" TEXT," + // 2: sourceId
                "\"REPORT_URL\" TEXT);"); // 3: reportUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIST_TAG_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * The statement is reused across entities, so clearBindings comes first; a null field is then
     * left unbound and stored as NULL instead of keeping the previous entity's value. A null id
     * left unbound lets SQLite choose the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ListTagBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(3, sourceId);
        }
 
        String reportUrl = entity.getReportUrl();
        if (reportUrl != null) {
            stmt.bindString(4, reportUrl);
        }
    }

    /**
     * Same bindings for the platform statement type; any change to one overload must be made to
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ListTagBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
 
        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(3, sourceId);
        }
 
        String reportUrl = entity.getReportUrl();
        if (reportUrl != null) {
            stmt.bindString(4, reportUrl);
        }
    }

    /**
     * offset is the index of this table's first column in the cursor, which is not 0 when the row
     * is read together with another table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ListTagBean readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field; isNull is checked first because getLong would give 0
        // for a NULL key.
        ListTagBean entity = new ListTagBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // reportUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ListTagBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReportUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * rowId is the value SQLite returned for the insert; an INTEGER PRIMARY KEY column is the
     * rowid itself, so it equals the new _id.
     */
    @Override
    protected final Long updateKeyAfterInsert(ListTagBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ListTagBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the entity has not been inserted yet.
     */
    @Override
    public boolean hasKey(ListTagBean entity) {
        return entity.getId() != null;
    }

    /**
     * true lets the base class refresh an existing entity in place through readEntity(cursor,
     * entity, offset).
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

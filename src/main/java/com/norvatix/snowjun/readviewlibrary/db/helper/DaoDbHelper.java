/*
 * Opens the app's database file once and keeps one DaoMaster and one DaoSession over it for the
 * whole process, created lazily by getInstance with double-checked locking.
 */
package com.norvatix.snowjun.readviewlibrary.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvatix.snowjun.readviewlibrary.db.gen.DaoMaster;
import com.norvatix.snowjun.readviewlibrary.db.gen.DaoSession;

/* ***********************************************************
 * 描述 :  数据库辅助类，整个应用共用一个数据库和一个会话
 * ***********************************************************
 */
public class DaoDbHelper {

    private static final String DB_NAME = "snowjun_reader.db";

    private static volatile DaoDbHelper sInstance;

    private SQLiteDatabase mDb;
    private DaoMaster mDaoMaster;
    private DaoSession mSession;

    /**
     * The database is opened writable right here, so the first getInstance call does the open on
     * its calling thread.
     */
    private DaoDbHelper(Context context) {
        //只持有 Application 的 Context
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        mDb = openHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(mDb);
        mSession = mDaoMaster.newSession();
    }

    /**
     * sInstance is volatile, so a thread that reads it as non-null also sees the fields the
     * constructor set.
     */
    public static DaoDbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper(context);
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}

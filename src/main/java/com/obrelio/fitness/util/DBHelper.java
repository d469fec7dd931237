/*
 * Lazily builds a single greenDAO session over one SQLite file and hands it to callers. The first
 * getInstance call opens the database and creates every table on first open. Later calls return
 * the same session.
 */
package com.obrelio.fitness.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.base.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The local database (greenDAO over SQLite), opened once on the application context.
 */
public class DBHelper {

    private static final String DB_NAME = "fitness.db";
    private static DBHelper sInstance;
    private final DaoSession mDaoSession;

    private DBHelper(Context context) {
        // The schema version is 1 and onUpgrade does nothing, so tables are made only by onCreate,
        // when the file does not yet exist.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                DaoSession.createAllTables(new StandardDatabase(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase opens or creates the file right here, so onCreate runs inside the
        // first getInstance call.
        mDaoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper and open the
     * database twice.
     */
    public static synchronized DBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DBHelper(MyApplication.getContext());
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}

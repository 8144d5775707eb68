/*
 * Opens one shared SQLite database, "AngDb.db", at schema version 5 through a private
 * SQLiteOpenHelper, using the context from AngApplication. getInstance creates the single manager
 * on its first call and hands out the same one afterwards. Table creation is left to
 * DbTableCreator.createTables, both on first open and on any version increase.
 */
package com.solverex.seller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.solverex.seller.app.AngApplication;
import com.solverex.seller.db.dao.DbTableCreator;
import com.solverex.seller.util.AppLogger;

/**
 * 数据库管理
 */
public class AngDbManager {
    private static AngDbManager instance;

    private SQLiteDatabase database;

    private DbOpenHelper dbHelper;

    private AngDbManager(Context context) {
        if (database == null || !database.isOpen()) {
            try {
                if (dbHelper == null) {
                    dbHelper = new DbOpenHelper(context);
                }
                database = dbHelper.getWritableDatabase();
            } catch (SQLiteException exception) {
                AppLogger.logDebugPair("AngDb",
                        "get getWritableDatabase error. info="
                                + exception.getMessage());
                // If the read-only open also throws, the exception leaves getInstance with
                // instance still null, so the next call tries again.
                database = dbHelper.getReadableDatabase();
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one manager.
     */
    public synchronized static AngDbManager getInstance() {
        if (instance == null) {
            instance = new AngDbManager(AngApplication.getContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void close() {
        database.close();
        dbHelper.close();
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only when the garbage collector reclaims the manager, which cannot happen while the
        // static instance refers to it.
        AppLogger.logWarningPair("AngDb", "DB CLOSE");
        close();
        super.finalize();
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            super(context, "AngDb.db", null, 5);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DbTableCreator.createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLogger.logWarningPair("AngDb", "onUpgrade -- oldversion="
                    + oldVersion + ", newVersion=" + newVersion);
            // Every upgrade, whatever the old version, runs the same createTables as a fresh
            // install, with no steps for each version.
            DbTableCreator.createTables(db);
        }
    }
}

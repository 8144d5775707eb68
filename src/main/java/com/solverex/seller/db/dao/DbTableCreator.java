package com.solverex.seller.db.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the app's tables; run on create and on every upgrade, so each statement must be safe to
 * repeat.
 */
public class DbTableCreator {

    public static void createTables(SQLiteDatabase db) {
        // NOT NULL is needed on the key columns because SQLite otherwise lets primary key columns
        // hold NULL. The composite key is what lets INSERT OR REPLACE overwrite a cached reply.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + JsonDataDao.TABLE + " ("
                + JsonDataDao.COLUMN_URL + " TEXT NOT NULL, "
                + JsonDataDao.COLUMN_PARAMS + " TEXT NOT NULL, "
                + JsonDataDao.COLUMN_JSON + " TEXT, "
                + JsonDataDao.COLUMN_TIME + " INTEGER, "
                + "PRIMARY KEY (" + JsonDataDao.COLUMN_URL + ", " + JsonDataDao.COLUMN_PARAMS + "))");
    }
}

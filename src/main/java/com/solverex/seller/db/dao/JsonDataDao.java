package com.solverex.seller.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solverex.seller.db.AngDbManager;

/**
 * Cache of reply JSON keyed by url and the request params joined with commas; the newest reply
 * for a key replaces the older one.
 */
public class JsonDataDao {
    static final String TABLE = "json_data";
    static final String COLUMN_URL = "url";
    static final String COLUMN_PARAMS = "params";
    static final String COLUMN_JSON = "json";
    static final String COLUMN_TIME = "updated_on";

    private static JsonDataDao instance;

    private JsonDataDao() {
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized JsonDataDao getInstance() {
        if (instance == null) {
            instance = new JsonDataDao();
        }
        return instance;
    }

    /**
     * Looked up on every call, so the DAO holds no database reference of its own.
     */
    private SQLiteDatabase db() {
        return AngDbManager.getInstance().getDatabase();
    }

    public void saveJson(String url, String params, String json) {
        // A row with the same url and params is replaced, and the time is stored in milliseconds.
        db().execSQL("INSERT OR REPLACE INTO " + TABLE + " (" + COLUMN_URL + ", " + COLUMN_PARAMS + ", "
                + COLUMN_JSON + ", " + COLUMN_TIME + ") VALUES (?, ?, ?, ?)",
                new Object[]{url, params, json, System.currentTimeMillis()});
    }

    /**
     * @return the cached JSON, or null when nothing is stored for this url and params
     */
    public String loadJson(String url, String params) {
        // Values are bound as arguments, so quotes in url or params need no escaping.
        Cursor cursor = db().rawQuery("SELECT " + COLUMN_JSON + " FROM " + TABLE + " WHERE "
                + COLUMN_URL + " = ? AND " + COLUMN_PARAMS + " = ?", new String[]{url, params});
        try {
            // The key allows at most one row, and a stored NULL json also comes back as null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Drops every cached reply.
     */
    public void clear() {
        // A null where clause deletes every row; the table itself stays.
        db().delete(TABLE, null, null);
    }
}

package cn.com.raltanor.assess.camera.frame.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One database file. Tables and columns come from the app's own settings (dbConfigs); values are
 * passed as parameters.
 */
public class DBUtil {
    private final String path;
    private SQLiteDatabase db;

    public DBUtil(String path) {
        this.path = path;
    }

    public void openDB() {
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * The value column of the row whose key column holds key; null when there is none.
     */
    public String getByKeyString(String table, String keyCol, String valueCol, String key) {
        try (Cursor cursor = db.rawQuery("SELECT " + valueCol + " FROM " + table + " WHERE " + keyCol + " = ?", new String[]{key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Sets the value column of the key's row.
     */
    public void updateColByKey(String table, String keyCol, String valueCol, String key, String value) {
        db.execSQL("UPDATE " + table + " SET " + valueCol + " = ? WHERE " + keyCol + " = ?", new Object[]{value, key});
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * Keeps what was done since beginTransaction.
     */
    public void endTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void execSQL(String sql, Object[] args) {
        if (args == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, args);
        }
    }

    /**
     * Closes the file; work of a transaction that was not ended is dropped.
     */
    public void close() {
        if (db != null) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
            db = null;
        }
    }
}

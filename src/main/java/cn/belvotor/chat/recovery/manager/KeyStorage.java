/*
 * SQLite database at version 1 with one table, holding one key and one id for each row. Each row
 * is named by the IMSI followed by the IMEI. Every reader and writer builds that name through
 * rowName, so a pair saved by saveKeys is found by readKey and readId and deleted by removeKeys
 * with the same IMSI and IMEI.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 按 IMSI + IMEI 保存会话的 key 和 id
 */
public class KeyStorage extends SQLiteOpenHelper {
    public static final String DB_NAME = "session_keys.db";
    public static final String TABLE = "session_key";

    public KeyStorage(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so a table holds at most one row for each IMSI and IMEI pair.
        db.execSQL("create table " + TABLE + " (name text primary key, key text, id text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Plain concatenation with no separator: rowName("ab", "cd") gives "abcd".
     */
    public static String rowName(String imsi, String imei) {
        return imsi + imei;
    }

    public String readKey(String imsi, String imei) {
        return read("key", imsi, imei);
    }

    public String readId(String imsi, String imei) {
        return read("id", imsi, imei);
    }

    /**
     * column is placed into the query's column list exactly as given; readKey passes "key" and
     * readId passes "id".
     */
    public String read(String column, String imsi, String imei) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{column}, "name=?",
                new String[]{rowName(imsi, imei)}, null, null, null)) {
            // Returns null when no row has that name, and also when the stored column is null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void saveKeys(String imsi, String imei, String key, String id) {
        ContentValues values = new ContentValues();
        values.put("name", rowName(imsi, imei));
        values.put("key", key);
        values.put("id", id);
        // CONFLICT_REPLACE overwrites an existing row with the same name, so saving again replaces
        // both key and id together.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeKeys(String imsi, String imei) {
        getWritableDatabase().delete(TABLE, "name=?", new String[]{rowName(imsi, imei)});
    }
}

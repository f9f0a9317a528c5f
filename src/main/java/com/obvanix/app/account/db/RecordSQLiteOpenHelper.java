/*
 * Opens the search history database, whose records table stores names under an auto-increment id.
 * deleteItem removes every row whose name equals the given text.
 */
package com.obvanix.app.account.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史：表 records(id, name)
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    public RecordSQLiteOpenHelper(Context context) {
        super(context, "record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Matches the whole name exactly, so all duplicate entries of it are removed at once.
     */
    public void deleteItem(String name) {
        getWritableDatabase().delete("records", "name=?", new String[]{name});
    }
}

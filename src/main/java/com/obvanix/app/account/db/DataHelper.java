/*
 * Keeps the last playback position per video in one SQLite table keyed by video id. getVedioTime
 * returns null when no row exists, and callers pick insertVedioTime for a new id or
 * updateVedioTime for an existing one; both store the position as text.
 */
package com.obvanix.app.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvanix.app.account.bean.VedioTime;

/**
 * 视频观看进度（视频 id -> 上次播放位置）
 */
public class DataHelper extends SQLiteOpenHelper {
    private static final String TABLE = "vediotime";

    public DataHelper(Context context) {
        super(context, "vediotime.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, len TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public VedioTime getVedioTime(String id) {
        // Only the len column is selected, so c.getString(0) reads it; the id in the result comes
        // from the argument.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"len"}, "id=?", new String[]{id}, null, null, null);
        VedioTime vedioTime = c.moveToFirst() ? new VedioTime(id, c.getString(0)) : null;
        c.close();
        return vedioTime;
    }

    public long insertVedioTime(VedioTime vedioTime) {
        ContentValues values = new ContentValues();
        values.put("id", vedioTime.getId());
        values.put("len", vedioTime.getLen());
        // Returns the new row id, or -1 if the insert fails, for example when the id already
        // exists as primary key.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public int updateVedioTime(VedioTime vedioTime) {
        ContentValues values = new ContentValues();
        values.put("len", vedioTime.getLen());
        // Returns the number of rows changed: 0 when no row has this id, and at most 1 because id
        // is the primary key.
        return getWritableDatabase().update(TABLE, values, "id=?", new String[]{vedioTime.getId()});
    }

    public void Close() {
        close();
    }
}

/*
 * Keeps download records in memory, grouped by type in insertion order, and persists them in one
 * SQLite table. init opens the database once, reloads the map in rowid order and turns in-progress
 * states into paused. Every other method works on the in-memory lists, and nothing reaches disk
 * until saveData replaces the whole table inside a transaction. All public methods are
 * synchronized on the class, so calls from different threads do not interleave on the shared map.
 * Within a type, records are matched by videoId.
 */
package com.obvanix.app.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.bean.FloderVodDownEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载记录（type: downchapter 章节视频, downback 回放）。内存中的列表为准，saveData 时整体写入数据库。
 * status: 100 等待 200 下载中 300 暂停 400 完成 500 开始
 */
public class DataSet {
    private static final String TABLE = "downloadinfo";
    /**
     * Created by the first init and kept after that; while it is null, saveData returns without
     * writing.
     */
    private static SQLiteOpenHelper helper;
    /**
     * Maps each type to its records. LinkedHashMap keeps types in the order first seen, and
     * saveData writes them back in that order.
     */
    private static final Map<String, List<DownloadInfo>> downloadInfos = new LinkedHashMap<>();

    public static synchronized void init(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, "download.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Column order matters: init reads by position, with type at index 0 and the
                    // thirteen DownloadInfo constructor arguments at 1 to 13.
                    db.execSQL("CREATE TABLE " + TABLE + " (type TEXT, id INTEGER, parentId TEXT, parentName TEXT,"
                            + " videoId TEXT, title TEXT, progress INTEGER, status INTEGER, maxDuration REAL,"
                            + " source_type INTEGER, vodid TEXT, filepath TEXT, back_room_number TEXT, back_vod_pwd TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Clearing first means a repeated init reloads from disk and drops any in-memory changes
        // not yet saved.
        downloadInfos.clear();
        // Ordering by rowid restores each list in the order saveData inserted it.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            DownloadInfo info = new DownloadInfo(c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getInt(6), c.getInt(7), c.getFloat(8), c.getInt(9), c.getString(10),
                    c.getString(11), c.getString(12), c.getString(13));
            // 进程重启后没有正在进行的下载
            if (info.status == 200 || info.status == 500) {
                // A record left downloading (200) or starting (500) becomes paused (300).
                // getDownloadingNumber therefore starts at zero, and getNextDownloadInfo, which
                // picks only waiting (100) records, does not pick it up.
                info.status = 300;
            }
            list(c.getString(0)).add(info);
        }
        c.close();
    }

    /**
     * Returns the list for type, creating and registering an empty one on first use. Callers never
     * see null, and even a lookup of a new type leaves an empty entry in the map.
     */
    private static List<DownloadInfo> list(String type) {
        List<DownloadInfo> list = downloadInfos.get(type);
        if (list == null) {
            list = new ArrayList<>();
            downloadInfos.put(type, list);
        }
        return list;
    }

    public static synchronized void saveData() {
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Delete and reinsert run inside one transaction. If any insert throws, endTransaction
            // runs without setTransactionSuccessful, the work rolls back and the old rows remain.
            db.delete(TABLE, null, null);
            for (Map.Entry<String, List<DownloadInfo>> entry : downloadInfos.entrySet()) {
                for (DownloadInfo info : entry.getValue()) {
                    ContentValues v = new ContentValues();
                    v.put("type", entry.getKey());
                    v.put("id", info.id);
                    v.put("parentId", info.parentId);
                    v.put("parentName", info.parentName);
                    v.put("videoId", info.videoId);
                    v.put("title", info.title);
                    v.put("progress", info.progress);
                    v.put("status", info.status);
                    v.put("maxDuration", info.maxDuration);
                    v.put("source_type", info.source_type);
                    v.put("vodid", info.vodid);
                    v.put("filepath", info.filepath);
                    v.put("back_room_number", info.back_room_number);
                    v.put("back_vod_pwd", info.back_vod_pwd);
                    db.insert(TABLE, null, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upsert by videoId: a record with the same videoId is replaced in place and keeps its
     * position; otherwise info is appended. Example: list [A(v1), B(v2)] plus C(v2) gives [A(v1),
     * C(v2)].
     */
    public static synchronized void addDownloadInfo(String type, DownloadInfo info) {
        List<DownloadInfo> list = list(type);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).videoId.equals(info.videoId)) {
                list.set(i, info);
                return;
            }
        }
        list.add(info);
    }

    public static synchronized void updateDownloadInfo(String type, DownloadInfo info) {
        // Same as addDownloadInfo, so a record not yet present is added rather than ignored.
        addDownloadInfo(type, info);
    }

    public static synchronized void removeDownloadInfo(String type, String videoId) {
        // Finds the first record with this videoId in the type's list and removes it; nothing
        // changes when none matches.
        DownloadInfo info = getDownloadInfo(type, videoId);
        if (info != null) {
            list(type).remove(info);
        }
    }

    public static synchronized boolean hasDownloadInfo(String type, String videoId) {
        return getDownloadInfo(type, videoId) != null;
    }

    public static synchronized DownloadInfo getDownloadInfo(String type, String videoId) {
        for (DownloadInfo info : list(type)) {
            if (info.videoId.equals(videoId)) {
                return info;
            }
        }
        return null;
    }

    public static synchronized DownloadInfo getDownloadInfoByVodId(String type, String vodid) {
        for (DownloadInfo info : list(type)) {
            // equals is called on the argument, so vodid must be non-null here; records whose
            // vodid is null simply do not match.
            if (vodid.equals(info.vodid)) {
                return info;
            }
        }
        return null;
    }

    /**
     * @param id 文件夹 id：-1 为未完成的下载，否则为该 parentId 下已完成的下载
     */
    public static synchronized List<DownloadInfo> getDownloadInfos(String type, String id) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : list(type)) {
            // Example: id "-1" selects every record that is not finished (status other than 400);
            // id "12" selects finished records whose parentId turns into the string "12".
            if ("-1".equals(id) ? info.status != 400 : info.status == 400 && String.valueOf(info.parentId).equals(id)) {
                result.add(info);
            }
        }
        return result;
    }

    /** 下一个等待中的下载 */
    public static synchronized DownloadInfo getNextDownloadInfo(String type) {
        for (DownloadInfo info : list(type)) {
            // Returns the earliest waiting (100) record in list order, so waiting downloads start
            // first in, first out.
            if (info.status == 100) {
                return info;
            }
        }
        return null;
    }

    public static synchronized int getDownloadingNumber(String type) {
        int number = 0;
        for (DownloadInfo info : list(type)) {
            // Counts downloading (200) and starting (500) records; paused, waiting and finished
            // ones are left out.
            if (info.status == 200 || info.status == 500) {
                number++;
            }
        }
        return number;
    }

    /** 下载文件夹：一个“正在下载”(-1)，已完成的按 parentId 分组 */
    public static synchronized List<FloderVodDownEntity> getFloderList(String type) {
        // Every unfinished record, whatever its status, is counted in this one folder. Finished
        // records go to one folder per parentId, named after the parentName of the first record
        // seen.
        FloderVodDownEntity downing = new FloderVodDownEntity("-1");
        downing.getVodSubject = "正在下载";
        Map<String, FloderVodDownEntity> floders = new LinkedHashMap<>();
        for (DownloadInfo info : list(type)) {
            FloderVodDownEntity floder = downing;
            if (info.status == 400) {
                String parentId = String.valueOf(info.parentId);
                floder = floders.get(parentId);
                if (floder == null) {
                    floder = new FloderVodDownEntity(parentId);
                    floder.getVodSubject = info.parentName;
                    floders.put(parentId, floder);
                }
                // Only finished records add to a folder's length, each using maxDuration truncated
                // to a whole number. Example: finished records of 90.7 and 30.2 in one folder add
                // 90 + 30 = 120.
                floder.getnLength += (long) info.maxDuration;
            }
            floder.number++;
        }
        List<FloderVodDownEntity> result = new ArrayList<>(floders.values());
        // The downloading folder is included only when it holds at least one record. Then all
        // folders are ordered by the entity's natural ordering.
        if (downing.number > 0) {
            result.add(downing);
        }
        Collections.sort(result);
        return result;
    }
}

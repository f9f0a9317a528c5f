/*
 * Collects log entries, keeps them in SharedPreferences and posts them to the server. initLogs
 * loads entries left from earlier runs, addLog merges repeats and saves after every change, and
 * startCommit posts a snapshot. The sent entries are removed only when the post succeeds. Every
 * method that touches the list holds the instance lock, including the success callback.
 */
package com.obvanix.app.account.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LogInfos;
import com.obvanix.app.account.bean.LogItem;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收集日志(保存在本地), 应用退到后台时一并上报
 */
public class LogManager {
    private static LogManager instance;
    /**
     * The list is stored as JSON under the key "logs", and every change writes the whole list
     * again.
     */
    private List<LogItem> logs = new ArrayList<LogItem>();

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences("logs", Context.MODE_PRIVATE);
    }

    private void save() {
        sp().edit().putString("logs", BaseApplication.gson.toJson(logs)).apply();
    }

    /** 读回上次没上报的日志 */
    public synchronized void initLogs() {
        // The default "[]" gives an empty list on first run. This replaces any entries already
        // added in memory, so it should run before the first addLog.
        List<LogItem> saved = BaseApplication.gson.fromJson(sp().getString("logs", "[]"),
                new TypeToken<List<LogItem>>() {
                }.getType());
        if (saved != null) {
            logs = saved;
        }
    }

    /** 同一tag同一内容的日志只记次数 */
    public synchronized void addLog(LogItem item) {
        for (LogItem log : logs) {
            // Messages are compared through String.valueOf, so two null messages match as "null".
            // A stored entry with a null tag would throw here.
            if (log.tag.equals(item.tag) && String.valueOf(log.msg).equals(String.valueOf(item.msg))) {
                // A repeat only raises the count and moves the time forward. For example, the same
                // tag and message added three times is stored as one entry with num raised twice.
                log.num++;
                log.time = item.time;
                save();
                return;
            }
        }
        logs.add(item);
        save();
    }

    public synchronized void startCommit() {
        if (logs.isEmpty()) {
            return;
        }
        // The copy fixes exactly which entries are being sent, so entries added while the request
        // is in flight stay in the list.
        final List<LogItem> sending = new ArrayList<LogItem>(logs);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", BaseApplication.gson.toJson(new LogInfos(sending)));
        BetterHttpService.getInstance().post(R.string.url_log_report, map, new BetterListener<String>() {
            @Override
            public void onSuccess(String data) {
                synchronized (LogManager.this) {
                    // Only runs on success, so after a failed post every entry stays and goes out
                    // again on the next commit.
                    logs.removeAll(sending);
                    save();
                }
            }
        });
    }
}

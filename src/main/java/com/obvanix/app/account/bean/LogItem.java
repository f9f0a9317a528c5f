package com.obvanix.app.account.bean;

/**
 * Log entry with tag, level, message, content, a count that starts at 1, and a creation time in
 * epoch seconds. The two-argument constructor sets level to info.
 */
public class LogItem {
    public String tag;
    public String level;
    public LogContent data;
    public int time;
    public int num = 1;
    public String msg;


    public LogItem(String tag, LogContent data ) {
        this.tag = tag;
        this.level = "info";
        this.data = data;
        // Dividing by 1000 turns milliseconds into seconds, e.g. 1,700,000,000,123 ms becomes
        // 1,700,000,000, which fits an int.
        this.time = (int) (System.currentTimeMillis() / 1000L);
    }

    public LogItem(String tag, String level, String msg, LogContent data) {

        this.tag = tag;
        this.level = level;
        this.msg = msg;
        this.data = data;
        this.time = (int) (System.currentTimeMillis() / 1000L);
    }
}

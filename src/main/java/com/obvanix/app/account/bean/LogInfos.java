/*
 * Wraps a list of LogItem entries; the no-arg form leaves data_list null.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class LogInfos {
    public List<LogItem> data_list;

    public LogInfos(List<LogItem> logItems) {
        data_list = logItems;
    }

    public LogInfos() {
    }
}

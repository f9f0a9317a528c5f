/*
 * Carries a download-related event: a type string plus, depending on the constructor, a video id
 * with an int event code, a list of DownloadInfo, or a video id, code and one DownloadInfo. Each
 * constructor fills only the fields it takes; the rest stay null, or 0 for event.
 */
package com.obvanix.app.account.event;

import com.obvanix.app.account.bean.DownloadInfo;

import java.util.List;

/**
 * 下载事件
 *
 */
public class DownEvent {

    public DownEvent() {
    }

    public DownEvent(String type) {
        this.type = type;
    }

    public DownEvent(String type, String videoId, int event) {
        this.type = type;
        this.videoId = videoId;
        this.event = event;
    }

    public DownEvent(String type, List<DownloadInfo> downloadInfoList, int event) {
        this.type = type;
        this.downloadInfoList = downloadInfoList;
        this.event = event;
    }
    public DownEvent(String type, String videoId, int event, DownloadInfo downloadInfo) {
        this.type = type;
        this.videoId = videoId;
        this.event = event;
        this.downloadInfo = downloadInfo;
    }
    public String type;
    public String videoId;
    public DownloadInfo downloadInfo;
    public List<DownloadInfo> downloadInfoList;
    public int event;
}

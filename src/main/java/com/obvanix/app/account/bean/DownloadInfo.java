/*
 * Download task record: parent node, video, title, progress, status code, max duration, source
 * type, vod id, file path and playback room data. getStatusInfo maps the status code to a Chinese
 * label. compareTo orders tasks by ascending id, so a sorted list puts lower ids first.
 */
package com.obvanix.app.account.bean;

public class DownloadInfo implements Comparable<DownloadInfo> {

    public String parentId;//父节点Id
    public String parentName;//父节点name
    public String videoId;//视频id
    public String title;
    public String back_room_number;
    public String back_vod_pwd;
    public int progress;//进度
    public int status;//状态
    public float maxDuration = 0;// 视频设置的最大时长
    public int id;//ID
    public boolean bSelect;
    public int source_type;
    public String vodid;
    public String filepath;
    public DownloadInfo() {
        super();
    }

    public DownloadInfo(int id, String parentId, String parentName, String videoId,
                        String title, int progress, int status, float maxDuration) {
        // The shorter form passes source_type 0 and null for vodid, filepath, back_room_number and
        // back_vod_pwd.
        this(id, parentId, parentName, videoId, title, progress, status, maxDuration, 0, null, null, null, null);
    }

    public DownloadInfo( int id, String parentId, String parentName, String videoId,
                        String title, int progress, int status, float maxDuration, int source_type, String vodid,
                        String filepath, String back_room_number, String back_vod_pwd) {
        super();
        this.parentId = parentId;
        this.parentName = parentName;
        this.videoId = videoId;
        this.title = title;
        this.progress = progress;
        this.status = status;
        this.maxDuration = maxDuration;
        this.id = id;
        this.source_type = source_type;
        this.vodid = vodid;
        this.filepath = filepath;
        this.back_room_number = back_room_number;
        this.back_vod_pwd = back_vod_pwd;
    }

    public String getStatusInfo(){
        // Any status outside the listed cases keeps this "failed" label; for example, status 0 or
        // 600 shows it.
        String statusInfo = "失败";
        switch (status) {
            // Both 100 and 500 map to the waiting label; 200 is downloading, 300 paused and 400
            // finished.
            case 100:
                statusInfo = "等待中";
                break;
            case 200:
                statusInfo = "下载中";
                break;
            case 300:
                statusInfo = "暂停中";
                break;
            case 400:
                statusInfo = "已完成";
                break;
            case 500:
                statusInfo = "等待中";
                break;
            default:
                break;
        }
        return statusInfo;
    }

    @Override
    public int compareTo(DownloadInfo another) {
        // Subtracting ids gives a negative result when this id is smaller; for example, 3 against
        // 7 gives -4.
        return id - another.id;
    }
}

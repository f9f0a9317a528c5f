/*
 * Immutable pair of a video id and its saved playback position, both kept as strings.
 */
package com.obvanix.app.account.bean;

/**
 * 视频上次播放到的位置（毫秒）
 */
public class VedioTime {
    private String id;
    private String len;

    public VedioTime(String id, String len) {
        this.id = id;
        this.len = len;
    }

    public String getId() {
        return id;
    }

    public String getLen() {
        return len;
    }
}

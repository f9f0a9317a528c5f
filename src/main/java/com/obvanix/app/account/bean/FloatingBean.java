package com.obvanix.app.account.bean;

import com.gensee.room.RtSimpleImpl;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.Serializable;

/**
 * Groups a live room with its player objects so playback can continue elsewhere.
 */
public class FloatingBean implements Serializable {
    public LiveInfo mLiveInfo;
    public String video_id;
    public String anchor_url;
    public String room_id;
    public KSYMediaPlayer ksyMediaPlayer;
    public RtSimpleImpl simpleImpl;
    public int source_type;
}

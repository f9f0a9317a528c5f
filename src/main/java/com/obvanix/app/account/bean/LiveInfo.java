package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Live room record: title, city, cover, anchor data, times, audience counts, source and vod flags,
 * comment stats, room extras, and play and lecture URLs. equals compares only room_id, so a
 * LiveInfo built with just a room id matches a full record for the same room.
 */
public class LiveInfo implements Serializable {
    public String room_name;//直播标题
    public String city;//城市
    public String cover_url;//封面
    public String room_id;
    public String anchor_name;// 主播昵称
    public String anchor_avatar;
    public long end_time;
    public long begin_time;
    public long create_time;
    /**
     * Starts at -1, so an unfilled record differs from a supplied 0 or 1.
     */
    public int is_start = -1;
    public int cur_audience_cnt;
    public int total_audience_cnt;
    public int anchor_level;
    public int anchor_gender;
    public int anchor_id;

    public String video_id;
    public int source_type = 1;
    public String subject_name = "";
    public int comment_num;
    public float score_sum;
    public int is_vod;
    public GenseeInfo extras_data;
    public String live_play_url;
    public String lecture_url;
    public String subject_id;

    public LiveInfo() {
    }

    public LiveInfo(String room_id) {
        this.room_id = room_id;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof LiveInfo) {
            // This object's room_id must be non-null, or this call throws NullPointerException.
            return this.room_id.equals(((LiveInfo) o).room_id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}

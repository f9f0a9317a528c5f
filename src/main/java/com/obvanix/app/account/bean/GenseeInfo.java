/*
 * Room details: live and playback room numbers and passwords, video size, vip course id, comment
 * count and score, lecture download URL and room URL.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class GenseeInfo implements Serializable {
    public String room_number;
    public String room_password;
    public String backroom_number;
    public String room_vod_password;
    public String video_size;
    public String vip_course_id;
    public int comment_count;
    public int comment_score_;

    public String lecture_download_url;
    public String gensee_url;
}

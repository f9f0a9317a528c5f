/*
 * Summary above a chapter list: id, name, lecture and video user and watch counts, lecture count,
 * durations, learning totals, and the last video and lecture chapters learned.
 */
package com.obvanix.app.account.bean;

//lecture_user_count 听课人数；lecture_watch_count 听课次数；video_user_count 视听人数；lecture_num_count 讲义篇数；video_duration 视频时长
public class ChapterHead {
    public int id;
    public String name;
    public int lecture_user_count;
    public int lecture_watch_count;
    public int video_user_count;
    public int video_watch_count;
    public int lecture_num_count;
    public long video_duratin;
    public int learn_lecture_total_count;
    public long learn_video_total_duration;
    public long video_duration_sum;
    public Chapter learn_video_last;
    public Chapter learn_lecture_last;
}

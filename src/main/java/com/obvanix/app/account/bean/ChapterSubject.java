/*
 * Subject-level course info: ids, intro, last watched video, total learned duration, course count,
 * cover, and share title, content and URL.
 */
package com.obvanix.app.account.bean;

public class ChapterSubject {
    public int id;
    public int subject_id;
    public String intro;
    public LastStudy learn_video_last;
    public long learn_video_total_duration;
    public long course_count;
    public String cover_url;
    public String share_title;
    public String share_content;
    public String share_url;
}

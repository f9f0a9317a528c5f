/*
 * Chapter list item: id, name, teacher nickname and an int video duration.
 */
package com.obvanix.app.account.bean;

public class ChaptersBean {
    public String id;
    public String name;
    public String teacher_user_nickname;
    public int video_duration;
}

/*
 * Live session of a course: anchor, room name, begin and end times, and a vod flag.
 */
package com.obvanix.app.account.bean;

public class CourseLiveBean {
    public String anchor_name;
    public String room_name;
    public long begin_time;
    public long end_time;
    public int is_vod;
}

/*
 * One comment on a teacher, with author details, a float score and a long timestamp.
 */
package com.obvanix.app.account.bean;

public class TeacherCommentBean {

    public String content;
    public String avatar_url;
    public String nickname;
    public long create_time;
    public int source;
    public float score;
    public String source_name;

}

/*
 * One chapter comment: author id, nickname and avatar, creation time, score, text, status and
 * source.
 */
package com.obvanix.app.account.bean;

public class ChapterCommentBean {
    public int id;
    public long user_id;
    public String nickname;
    public String avatar_url;
    public long create_time;
    public float score;
    public String content;
    public int status;
    public int source;
}

/*
 * Comment stats: whether any comment exists, the average score, and the comment count.
 */
package com.obvanix.app.account.bean;

public class CommentTongji {
    public boolean has_comment;
    public float score_avg;
    public int comment_num;
}

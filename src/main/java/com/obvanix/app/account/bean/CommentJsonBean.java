/*
 * One page of teacher comments, with that page's offset and limit.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class CommentJsonBean {
    public List<TeacherCommentBean> list;
    public int offset;
    public int limit;
}

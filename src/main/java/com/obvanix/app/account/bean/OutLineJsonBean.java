/*
 * Outline data: course lives, class tags and chapters.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class OutLineJsonBean {
    public List<CourseLiveBean> lives;
    public List<OutlineType1Bean> class_tags;
    public List<ChaptersBean> chapters;
}

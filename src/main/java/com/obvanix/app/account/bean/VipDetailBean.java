/*
 * Full detail of a paid course package: price and count ranges, sale and class times, purchase
 * limits, a nested outline, sub-courses, teachers, share info and overview content.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class VipDetailBean {


    public String id;
    public String course_type;
    public String subject_id;
    public String title;
    public String short_title;
    public String is_recommend;
    public float price_max;
    public float price_min;
    public int live_count_max;
    /**
     * The min counts are strings while their max partners are ints, so parse them before
     * comparing.
     */
    public String live_count_min;
    public int chapter_amount_max;
    public String chapter_amount_min;
    public int chapter_amount;
    public int live_count;
    public String validity;
    public int purchased;
    public int buy_limit;

    public long selling_sec;
    public long class_begin_time;
    public long class_end_time;
    public int expire_type;
    public long expire_time;

    public int buy_count;
    public int buy_count_set;

    public OutLineJsonBean outline;
    public List<CourseNameBean> sub_courses;
    public List<TeacherBean> teachers;  // 授课老师
    public ShareBean share_info;
    public List<String> overview_pics;
    public String overview_text;
}

/*
 * Serializable summary of a course package with price, counts, purchase limits, class times and
 * teachers; price_min here is a string, unlike the float in the detail bean.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

public class VipPackage implements Serializable {

    public String id;
    public int is_recommend;
    public String subject_id;
    public String price_min;
    public int expire_type;
    public long expire_time;
    public String title;
    public int chapter_amount;
    public int live_count;
    public String label;
    public int live_count_max;
    public int chapter_amount_max;
    public int buy_count;
    public int buy_count_set;
    public int buy_limit;
    public long class_begin_time;
    public long class_end_time;
    public long selling_sec;
    public List<TeacherBean> teachers;
}

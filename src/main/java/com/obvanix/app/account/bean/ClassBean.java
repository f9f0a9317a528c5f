/*
 * Class record: class, subject and course ids; begin, end and expire times; title; video, live and
 * room counts; chapter amount; protocol flag; and teachers.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

public class ClassBean implements Serializable {
    public int protocol_signed;
    public String id;
    public String subject_id;
    public String course_id;
    public long class_begin_time;
    public long class_end_time;
    public  String title;
    public int video_count;
    public int live_count;
    public int room_count;
    public int chapter_amount;

    public List<TeacherBean> teachers;
    public long expire_time;
}

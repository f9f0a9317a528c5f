/*
 * Course order data: course id, title, amount, textbook flag and a sub-course ids string.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class CourseBuyBean implements Serializable {
    public String course_id;
    public String title;
    public float amount;
    public int buy_textbook;
    public String sub_course_ids;
}

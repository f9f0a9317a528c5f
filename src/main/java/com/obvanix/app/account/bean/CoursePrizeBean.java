/*
 * Course pricing: original and current price, textbook flag and sub-course ids.
 */
package com.obvanix.app.account.bean;

public class CoursePrizeBean {
    public int course_id;
    public float original_price;
    public float price;
    public int buy_textbook;
    public String sub_course_ids;      //{购买课程id}

}

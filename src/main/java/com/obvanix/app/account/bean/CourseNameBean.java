/*
 * Course option: id, titles, purchased flag, textbook price and an isCheck selection flag.
 */
package com.obvanix.app.account.bean;

public class CourseNameBean {
    public String id;
    public String title;
    public String short_title;
    public int purchased;//1="已购买" 0="没买"
    public float textbook_price;
    public boolean isCheck;
}

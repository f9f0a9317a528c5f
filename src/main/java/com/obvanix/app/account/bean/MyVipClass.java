/*
 * Groups a subject's name and id with its list of vip classes.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class MyVipClass {
    public String subject_name;
    public String subject_id;
    public List<ClassBean> vip_list;
}

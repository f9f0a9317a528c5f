/*
 * Subject group record with id, name, letter and its list of child Subject entries.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class AllSubjectsBean {
    public String id;
    public String name;
    public String letter;
    public List<Subject> child ;
}

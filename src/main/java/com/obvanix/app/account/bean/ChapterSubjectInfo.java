/*
 * Subject entry with id, name and an isSelect selection flag.
 */
package com.obvanix.app.account.bean;

public class ChapterSubjectInfo {
    public int id;
    public String name;
    public boolean isSelect;
}

/*
 * Outline entry with id, name and intro, inheriting isOpen and isTeam.
 */
package com.obvanix.app.account.bean;

public class OutlineType1Bean extends OutlineBean {
    public int id;
    public String name;
    public String intro;

}

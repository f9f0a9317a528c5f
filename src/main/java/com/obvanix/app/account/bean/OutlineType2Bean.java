/*
 * Outline entry with a type, a title and a raw item list. Its constructor sets isTeam to false,
 * overriding the base default of true.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class OutlineType2Bean extends OutlineBean {
    public int type;
    public String title;
    public List litItems;
    public OutlineType2Bean(int type, String title, List litItems) {
        this.type = type;
        this.title = title;
        this.litItems = litItems;
        this.isTeam =false;
    }

}

/*
 * Base outline item; isOpen and isTeam both start true.
 */
package com.obvanix.app.account.bean;

public class OutlineBean {
    public boolean isOpen = true;
    public boolean isTeam=true;

}

/*
 * Holds one group id as a plain public string field.
 */
package com.obvanix.app.account.WebSocket.bean;

public class EnterGroup {
    public String group_id; //组id
}

/*
 * Name and message pair, set through the constructor.
 */
package com.obvanix.app.account.bean;

public class LogContent {
    public String msg;
    public String name;

    public LogContent(String name, String msg) {
        this.name = name;
        this.msg = msg;
    }
}

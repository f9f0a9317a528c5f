/*
 * Holds an error code and a message reported over the socket.
 */
package com.obvanix.app.account.bean;

public class SocketErrorBean {
    public int code;
    public String message;
}

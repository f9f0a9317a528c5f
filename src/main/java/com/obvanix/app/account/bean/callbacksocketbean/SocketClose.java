/*
 * Holds the close code and reason given when the socket connection closes.
 */
package com.obvanix.app.account.bean.callbacksocketbean;

/**
 * socket 连接关闭
 */
public class SocketClose {
    public int code;
    public String reason;

    public SocketClose(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}

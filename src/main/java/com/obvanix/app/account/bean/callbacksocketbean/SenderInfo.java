/*
 * Holds only the numeric id of a socket message's sender.
 */
package com.obvanix.app.account.bean.callbacksocketbean;

/**
 * socket 消息的发送人
 */
public class SenderInfo {
    public int id;
}

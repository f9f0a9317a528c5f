package com.obvanix.app.account.WebSocket.bean;

/**
 * 未读消息总数
 */
public class MsgNewTotal {
    //msg_new_total	未读消息总数
    public int total;
}

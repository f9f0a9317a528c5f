package com.obvanix.app.account.WebSocket.bean;

/**
 * 直播间当前账户余额
 */
public class Balance {
    public int user_id; //用户ID
    /**
     * Reads zero when never set, since int fields default to zero.
     */
    public int diamond; //余额
}

/*
 * Mute notice holding a message string and the related user's info.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 直播间内，禁言通知
 */
public class UserBanned {
    public String message ;//"Properties" : 消息内容
    public UserInfo user_info;//小编信息

}

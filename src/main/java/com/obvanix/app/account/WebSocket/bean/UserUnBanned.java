/*
 * Unmute notice with a message string and the affected user's info.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 直播间内，解禁通知
 */
public class UserUnBanned {
    public String message ;//"Properties" : 消息内容
    public UserInfo user_info;//小编信息（信息）
}

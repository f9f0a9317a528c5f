/*
 * Follow notification carrying only the follower's user info.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 直播间内，因用户关注观察者而收到的通知信息
 */
public class FollowAnchor {
    public UserInfo user_info; //关注者信息

}

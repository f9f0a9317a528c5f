/*
 * Room-entry notice with anchor info, room info, entrant info, an is_anchor flag and the online
 * count.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;

/**
 * 直播间内，进入通知
 */
public class UserEnterRoom {
    public UserInfo anchor_info;
    public RoomInfo room_info;
    /**
     * Starts at 1, meaning online, until a value is assigned.
     */
    public int anchor_is_online = 1;//1-在线，0-不在线
    public int is_anchor; //是否是主播1-是，0-不是
    public UserInfo user_info;
    public int room_online_count; //在线人数
}

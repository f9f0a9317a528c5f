/*
 * Room-closed push carrying only the closed room's info.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;

/**
 * 直播间关闭推送
 */
public class RoomCloseSocket {
    public RoomInfo room_info; //房间信息

}

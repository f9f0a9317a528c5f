/*
 * Room member push whose list either extends or replaces the shown members, depending on
 * is_append.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

import java.util.ArrayList;

/**
 * 房间成员推送实体
 */
public class RoomMemberList {
    public int is_append;  //1-追加用户数据，0-替换用户数据
    public ArrayList<UserInfo> list;
}

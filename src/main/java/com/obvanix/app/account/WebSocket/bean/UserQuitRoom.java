package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 直播间内，退出通知
 */
public class UserQuitRoom {
    public String message ; //"Properties" : 消息内容 如： Bye~
    public UserInfo user_info;//小编信息
    /**
     * An int flag like is_anchor in the enter pushes, so compare it with 1.
     */
    public int is_anchor; //是否是主播1-是，0-不是
    public int room_online_count; //在线人数

}

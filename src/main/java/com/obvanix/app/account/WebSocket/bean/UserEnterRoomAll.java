package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 全站广播 进入通知
 */
public class UserEnterRoomAll {
    public String room_id; //房间信息
    public String message ;//"Properties" : 消息内容 如： Hi！我来了
    public UserInfo user_info;
    public int is_anchor; //是否是主播1-是，0-不是
    /**
     * Starts at -1, so a value of -1 means no member index was set.
     */
    public int member_index = -1; //当用户重新进入直播间时，重连成功之后主播第一个收到的通知(成员编号)，正常进入限麦成员时，服务器计算此数据
    public int room_online_count; //在线人数
}

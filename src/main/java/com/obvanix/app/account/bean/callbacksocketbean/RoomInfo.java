/*
 * Live room details from the socket: ids, creation and start times, coins received and audience
 * total.
 */
package com.obvanix.app.account.bean.callbacksocketbean;

/**
 * socket room_info：直播间信息
 */
public class RoomInfo {
    public String room_id;
    public String video_id;
    public long create_time;
    public long begin_time;
    public int cur_coin;            // 本场收到的金币
    public int total_audience_cnt;  // 观看总人数
}

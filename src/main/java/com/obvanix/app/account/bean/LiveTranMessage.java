/*
 * One entry of the live room message list. It is filled field by field after the empty
 * constructor, or through the second constructor with sender id, nickname, message type and text,
 * leaving the rest null or false.
 */
package com.obvanix.app.account.bean;

/**
 * 直播间消息列表的一条（msg_type_room: 6-聊天 7-弹幕 8-直播通知 9-礼物）
 */
public class LiveTranMessage {
    public String sender_id;
    public String nickname;
    public int msg_type_room;
    public String info;
    public String level;
    public String gender;
    public String faceImg;
    public boolean isBarrage;
    public String receiver_id;

    public LiveTranMessage() {
    }

    public LiveTranMessage(String sender_id, String nickname, int msg_type_room, String info) {
        this.sender_id = sender_id;
        this.nickname = nickname;
        this.msg_type_room = msg_type_room;
        this.info = info;
    }
}

package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 接收  - 聊天，信息
 */
public class Chat {
    public String msg_content ;//消息内容
    public int msg_type;//消息类型（ 51001-普通文本， 51003-语音， 51004-图片，）
    /**
     * Kept as a String, unlike the int user_id in Balance.
     */
    public String receiver_id ;//接收人ID
    public UserInfo sender_info;//发送人信息
}

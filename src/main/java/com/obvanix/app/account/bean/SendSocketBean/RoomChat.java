/*
 * Chat message sent into the room, typed by msg_type.
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class RoomChat extends BaseSocketBean implements Serializable {
    public String _m = version + "room.chat";
    public int msg_type;
    public String msg_content;
    public String receiver_id = "0";//	接收者id: 接收者id为0则是群聊，否则是私聊


    public RoomChat() {
    }

    /**
     * Keeps receiver_id at "0"; assign it afterward to address one user.
     */
    public RoomChat(int msg_type, String msg_content) {
        this.msg_type = msg_type;
        this.msg_content = msg_content;
    }
}

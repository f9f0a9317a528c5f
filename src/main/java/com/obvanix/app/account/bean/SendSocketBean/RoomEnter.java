/*
 * Request to enter a room; the no-argument constructor leaves room_id null, which fits its
 * optional status.
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class RoomEnter extends BaseSocketBean implements Serializable {
    public String _m = version + "room.enter";
    // data
    //room_id	 可选   房间id
    public String room_id;


    public RoomEnter() {
    }

    public RoomEnter(String room_id) {
        this.room_id = room_id;
    }
}

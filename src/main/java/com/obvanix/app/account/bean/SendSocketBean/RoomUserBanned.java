/*
 * Request to mute one user in the room.
 */
package com.obvanix.app.account.bean.SendSocketBean;

public class RoomUserBanned extends BaseSocketBean {
    public String _m = version + "room_userBanned";
    public int target_user_id; //需要禁言的用户id


    public RoomUserBanned() {
    }

    /**
     * id becomes target_user_id; the no-argument form leaves it at 0.
     */
    public RoomUserBanned(int id) {
        this.target_user_id = id;
    }
}

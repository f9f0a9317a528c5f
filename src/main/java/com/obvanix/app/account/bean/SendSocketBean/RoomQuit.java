/*
 * Request to leave the room; it carries only the inherited fields.
 */
package com.obvanix.app.account.bean.SendSocketBean;

public class RoomQuit extends BaseSocketBean {
    public String _m = version + "room.quit";
}

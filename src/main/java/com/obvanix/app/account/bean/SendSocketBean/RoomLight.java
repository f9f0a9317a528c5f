/*
 * Request to light the room with the given color string.
 */
package com.obvanix.app.account.bean.SendSocketBean;

public class RoomLight extends BaseSocketBean {
    public String _m = version + "room.light";//     m:"/v1/room.light",
    public String color;

}

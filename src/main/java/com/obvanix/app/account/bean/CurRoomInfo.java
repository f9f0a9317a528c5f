/*
 * Wraps a room's GenseeInfo under extras_data.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class CurRoomInfo implements Serializable {
    public GenseeInfo extras_data;
}

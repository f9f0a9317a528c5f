/*
 * Request to start a live session for a room and a video.
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class LiveStart extends BaseSocketBean implements Serializable {

    public String _m = version + "live.start";

    public String room_id;
    public String video_id;

    /**
     * Leaves room_id and video_id null until they are assigned.
     */
    public LiveStart()
    {
    }

    public LiveStart(String room_id, String video_id)
    {
        this.room_id = room_id;
        this.video_id = video_id;
    }

}

/*
 * Request to close the room, with a flag for keeping the video.
 */
package com.obvanix.app.account.bean.SendSocketBean;

public class RoomClose extends BaseSocketBean {
    public String _m = version + "room.close";


    // {
    //                  "m": "/v1/room.close",
    //        "data": {
    //	    "save_video": 1
    //  }
    //
    //
    //}


    public int save_video;

    public RoomClose() {
    }

    /**
     * isKeepData goes into save_video; the no-argument form leaves it at 0.
     */
    public RoomClose(int isKeepData) {
        this.save_video = isKeepData;
    }


}

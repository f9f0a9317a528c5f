package com.obvanix.app.account.bean.SendSocketBean;

/**
 * Requests replay content for a room.
 */
public class ReplayContent extends BaseSocketBean {

    /**
     * A fixed path, not built from version, so changing version does not affect it.
     */
    public String _m = "/v1/room.replayContent";


    public String room_id;

//room_id	必选	string	房间id


    public int limit;
//    limit	可选	int	返回数量上限 默认为0，多于0时返回自上次请求的数据进行翻页

    public int msec_start;


    /**
     * The third argument is stored unchanged in msec_start, with no unit conversion.
     */
    public ReplayContent(String room_id, int limit, int second_start) {
        this.room_id = room_id;
        this.limit = limit;
        this.msec_start = second_start;
    }



}

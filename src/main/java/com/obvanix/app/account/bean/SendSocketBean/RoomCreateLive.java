package com.obvanix.app.account.bean.SendSocketBean;

/**
 * * title	必选	string	直播间标题    * city	可选	string	城市
 */

public class RoomCreateLive extends BaseSocketBean {
    /**
     * Has no constructor, so the fields are assigned directly. It has no begin_time field.
     */
    public String _m = version + "room.createLive";


    public String title;
    public String city;
    /**
     * Defaults to 1 until it is assigned.
     */
    public int source_type = 1;
    public String topic_name;
    public String video_id;
    public int subject_id;

}

/*
 * Request to create a live room with title, city, topic, video, start time and subject; _m
 * resolves to "/v1/room.create". The two constructors fill the same fields and differ only in
 * whether source_type is passed.
 */
package com.obvanix.app.account.bean.SendSocketBean;

/**
 * * title	必选	string	直播间标题    * city	可选	string	城市
 */

public class RoomCreate extends BaseSocketBean {
    public String _m = version + "room.create";

//    {
//        "m":"/v1/room.create",
//            "user_info":"广播口令",
//            "auth":"广播口令",
//            "data":[{"title":"学易题库临床医学直播课","city":"北京市","source_type": 1
        // =1 录播上墙 2= 直播上墙 3=连麦上墙
//"topic_name":"专业综合","subject_id":1,"video_id":
// "白板id"}
//]
//    }


    public String title;
    public String city;
    /**
     * Stays 1 unless the seven-argument constructor overrides it.
     */
    public int source_type = 1;
    public String topic_name;
    public String begin_time;
    public String video_id;
    public int subject_id;

    public RoomCreate() {
    }

    /**
     * wallName is stored as topic_name, and source_type keeps its default of 1.
     */
    public RoomCreate(String title, String city, String wallName, String video_id, String begin_time, int subject_id) {
        this.title = title;
        this.city = city;
        this.topic_name = wallName;
        this.video_id = video_id;
        this.begin_time = begin_time;
        this.subject_id = subject_id;
    }

    /**
     * Same as the six-argument form but replaces the default; passing 3 sends source_type 3.
     */
    public RoomCreate(String title, String city, String wallName, String video_id, String begin_time, int subject_id, int source_type) {

        this.title = title;
        this.city = city;
        this.topic_name = wallName;
        this.video_id = video_id;
        this.begin_time = begin_time;
        this.subject_id = subject_id;
        this.source_type = source_type;
    }
}

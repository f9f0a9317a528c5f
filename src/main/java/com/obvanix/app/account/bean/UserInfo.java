/*
 * Serializable user profile that combines identity, current-room state, counters, level and
 * moderation flags; amount_list nests further UserInfo entries.
 */
package com.obvanix.app.account.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    public String id;
    public String username;
    public String nickname;
    public String avatar_url;
    public String cur_room;
    public String cur_room_video_id;
    public int room_permission;     // room_permission  用户在当前直播间的权限
    public String cur_room_source_type;
    public long coin;
    public long brithday;
    public int follower_cnt;
    public int followee_cnt;
    public String personal_sign;
    public CurRoomInfo cur_room_info;
    public int is_followed;
    public int is_blacked;
    public int gender;
    public String profession;
    public String city;
    public String city_name;
    public int level;
    public String level_title;
    public String experience;
    public int is_freeze;// 是否禁言 1=禁言,0=不禁言
    public int is_banner;//是否封禁 1=封禁,0=不封禁
    public long send_diamond;
    public List<UserInfo> amount_list; //周星 月星
    public int diamond;
    public int receive_coin_total;

    /**
     * Equality depends only on id. TextUtils.equals treats two null ids as equal, so two users
     * with no id compare equal, and users with id "7" match whatever their nickname or other
     * fields.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof UserInfo && TextUtils.equals(((UserInfo) obj).id, id);
    }
}

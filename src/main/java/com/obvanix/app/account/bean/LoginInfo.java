/*
 * User session and profile: token, ids, names, contact details, avatars, location, level and
 * experience, follower counts, diamond balances, income list and flags. Most string fields start
 * as empty strings, while token, user_id, personal_sign, level_title and qcloud_secret start null.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class LoginInfo {

    public String token;//验证码,

    public String user_id = null;//用户id,

    public String username = "";//用户名,

    public String nickname = "";//用户昵称,

    public String mobile = "";//手机号码

    public String faceImg = "";//用户头像
    public String avatar_url = "";//用户头像
    public String uuid = "";
    public String create_time = "";//用户创建时间,
    /**
     * Defaults to "0" rather than to an empty string.
     */
    public String subject_id = "0";

    public String subject_name = "";
    public String profession = "";

    public String city_name = "";
    public String province_name = "";

    public  int is_bind_mobile;//是否已经绑定了手机
    public long brithday;
    public int coin;
    public int gender;//0=男 1=女,
    public int city;
    public int province;
    public String personal_sign;//个人签名,
    public int level;//等级,
    public int experience;//经验值,
    public String level_title;//等级称号,
    public List<UserInfo> amount_list;//收益列表{收益金额total累计over已结算process进行中withdraw已提现},
    public int follower_cnt;//粉丝数,
    public int followee_cnt;//关注数,
    public int diamond;//账户钻石（可提现钻石）,
    public int send_diamond;//账户赠送钻石（不可提现）,
    public String qcloud_secret;
    public int become_anchor;

    /**
     * Starts true for each new instance.
     */
    public boolean isUpdate = true;
    public LoginInfo(String nickname) {

        this.nickname = nickname;
    }

    public LoginInfo() {
    }
}

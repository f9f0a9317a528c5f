package com.obvanix.app.account.bean.SendSocketBean;

/**
 * Carries only _m and the inherited version and user_id.
 */
public class UserFollowAnchor extends BaseSocketBean {
    public String _m = version + "user.followAnchor";
//    {
//        "m": "/v1/user.followAnchor",
//            "user_info": "广播口令",
//            "auth": "广播口令",
//            "data": [{
//        "anchor_user_id": Anchor_user_id     //1,关注用户id    2,取消关注用户id
//    }]
//    }

//    user_idr	必选	int	用户id
//    anchor_user_id	必选	int	主播id    1,关注主播id    2,取消关注主播id

}

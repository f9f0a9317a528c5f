package com.obvanix.app.account.bean.SendSocketBean;

/**
 * The inherited user_id travels alongside this token, as in the sample.
 */
public class UserLogined extends BaseSocketBean {
    public String _m = version + "user.logined";
    /**
     * Null until it is assigned.
     */
    public String token;
//    {"m":"\/v1\/user.logined",
//           "data":[{"token":"XXXXX","user_id":3}}
//    }
//    token	必选	string	jwt token


}

package com.obvanix.app.account.bean.SendSocketBean;

/**
 * Carries no data fields, which matches the empty data array in the sample.
 */
public class UserGetMsgNewTotal extends BaseSocketBean {
    public String _m = version + "user.getMsgNewTotal";
//    {
//        "m": "/v1/user.getMsgNewTotal",
//            "user_info": "广播口令",
//            "auth": "广播口令",
//    "data": []
//    }


}

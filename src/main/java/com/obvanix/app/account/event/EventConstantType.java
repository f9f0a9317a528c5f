package com.obvanix.app.account.event;

/**
 * EventBus 消息通信的常量类
 *
 */
public class EventConstantType {


    /**
     * 第三方登录
     */
    public static final String WX_THIRD_LOGIN = "wx_third_login";
}

package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 用户发送点亮
 */
public class Light {
    public UserInfo sender_info;//点亮人信息
    public String color; //点亮的异域之心颜色  red scarlet yellow green blue purple
    /**
     * An int flag, not a boolean, so compare it with 1.
     */
    public int first_lighten;//是否第一次点亮（1-是，0-不是）
    public String message;
}

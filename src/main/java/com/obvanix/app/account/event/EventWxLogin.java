/*
 * Carries a unionid string as an event payload; the no-arg constructor leaves it null.
 */
package com.obvanix.app.account.event;

/**
 * 微信登录成功
 *
 */
public class EventWxLogin {
    public EventWxLogin() {
    }

    public EventWxLogin(String unionid) {
        this.unionid = unionid;
    }

    public String unionid;
}

package com.obvanix.app.account.WebSocket.bean;

/**
 * 登录成功
 */
public class LoginSuccess {
}

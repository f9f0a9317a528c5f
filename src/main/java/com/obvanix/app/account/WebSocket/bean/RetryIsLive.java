package com.obvanix.app.account.WebSocket.bean;

/**
 * 直播间内，重连成功后的返回内容
 */
public class RetryIsLive {

}

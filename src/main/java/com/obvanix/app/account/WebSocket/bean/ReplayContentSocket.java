/*
 * Wraps one data string that the constructor sets.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明 当参与中，socket重连成功时候 生成请求的实体
 */
public class ReplayContentSocket {
	
	
	public ReplayContentSocket(String data) {
		super();
		this.data = data;
	}

	public String data;

}

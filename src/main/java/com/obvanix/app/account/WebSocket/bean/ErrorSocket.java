/*
 * Failure record for a socket send: a code, plus _m, which only the two-argument constructor sets.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明： 用于socket 发送失败 类型
 */
public class ErrorSocket {
	
	public ErrorSocket(int code) {
		super();
		this.code = code;
	}
	public int code;
	public String _m;
	public ErrorSocket(int code, String m) {
		super();
		this.code = code;
		_m = m;
	}


}

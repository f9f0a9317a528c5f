/*
 * Wraps a single data string that the constructor sets.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明 弹性通知问卷提交成功
 */
public class AnswerOkbean {
	
	public AnswerOkbean(String data) {
		this.data = data;
	}

	public String data;

}

package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明： 选项
 */
public class AnswerItemContent {
	
	public String k; //选项对应的key
	public String v; //选项对应的内容
	/**
	 * Defaults to false, so an option reads as unchecked until it is set.
	 */
	public boolean isCheck;

}

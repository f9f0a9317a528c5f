package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明 申请连麦 
 */
public class LinkAskBean {
	
	/**
	 * All ids here are Strings, including the room and anchor ids.
	 */
	public String room_id;
	public String user_id;//申请连麦的用户id
	public String user_nickname;//申请连麦的用户昵称
	public String anchor_id; //房主id
}

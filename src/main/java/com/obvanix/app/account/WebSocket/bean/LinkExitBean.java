/*
 * Room and user ids identifying who leaves the link on their own.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明：主动退出连麦
 */
public class LinkExitBean {

	public String room_id;
	public String user_id;
	
}

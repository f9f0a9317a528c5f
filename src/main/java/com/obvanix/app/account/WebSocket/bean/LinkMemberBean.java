/*
 * One linked member: user id, pull URL and room id, all strings.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明：连麦者实体
 */
public class LinkMemberBean {
	
	public String user_id,s_pull_url,room_id;

}

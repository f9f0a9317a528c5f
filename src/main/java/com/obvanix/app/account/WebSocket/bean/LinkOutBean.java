/*
 * Anchor, removed member and room ids for kicking someone off the link.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明 踢出连麦列表
 */
public class LinkOutBean {

	public String anchor_id,member_id,room_id;
}

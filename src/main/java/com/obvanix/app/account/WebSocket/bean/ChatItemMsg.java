package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.callbacksocketbean.SenderInfo;

/**
 * 类说明：socket 聊天信息 
 */
public class ChatItemMsg {
	
	public int msg_type ;//消息类型（ 51001-普通文本， 51003-语音， 51004-图片，）
	public String msg_content ;//消息内容
	public long send_time;//发送时间
	public SenderInfo sender_info;//发送人信息
	public long msg_length;
	/**
	 * Width and height stay zero unless filled in, since int fields default to zero.
	 */
	public int img_width;
	public int img_height;
}

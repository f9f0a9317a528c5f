/*
 * Gift push payload: contributor, gift details, counter, batch number, amount and display message,
 * all public fields.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.UserInfo;

/**
 * 类说明 礼物推送
 */
public class GiftSocket {
	
	public int counter;
	public UserInfo user_info;//贡献者信息
	public Gift gift_info;//礼物信息
	public String batch_num;
	public int amount;
	public String message ;//推送文字
}

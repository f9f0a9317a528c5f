package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明    审核 房间内累计收到的coin数量的 实体项
 */
public class RoomCoin {
	
	/**
	 * A running total, not the amount from this single event.
	 */
	public int receive_coin_total;//累计收到的coin数量
	public String room_id;
	

}

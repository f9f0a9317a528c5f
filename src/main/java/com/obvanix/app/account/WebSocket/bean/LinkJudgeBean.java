/*
 * Link request verdict: user, judge_result, signing fields, stream URLs and room.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 类说明 是否接受连麦
 */
public class LinkJudgeBean {
	
	public String user_id;
	public int judge_result; //接受还是拒绝
	public String sign,param,s_push_url,b_pull_url,room_id;

}

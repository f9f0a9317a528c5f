package com.obvanix.app.account.WebSocket.bean;

import java.util.List;

/**
 * 类说明 答题内容子项 
 */
public class AnswerItemBean {
	
	public int type; //type：0-单选，1-多选
	/**
	 * An int here, while AnswerCommintItem.id is a String, so convert it when building the reply.
	 */
	public int id;//": "题目的 id",
	public List<AnswerItemContent> options;//[{"k":"选项对应的key","v":"选项对应的内容","isCheck":boolean},...], //选项的内容
	public String question; //"题目内容",
	public List<String> answer;//[选项对应的key，多选是数组], //答案
	public boolean isCommint;
}

package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.SendSocketBean.BaseSocketBean;

import java.util.List;

/**
 * 类说明 答题实体 
 */
public class AnswerBean extends BaseSocketBean{
	
	/**
	 * Held as an int here, while AnswerCommintBean takes push_id as a String, so convert it when
	 * answering.
	 */
	public int push_id; //推送id 提交答案时需要
	public String title; //问卷标题 文本 
	public List<AnswerItemBean> content; //问题内容 {"type":0,"id":"题目的 id","options":[{"k":"选项对应的key","v":"选项对应的内容","isCheck":true},...],"question":"题目内容","answer":[选项对应的key，多选是数组]}

}

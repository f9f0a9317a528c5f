/*
 * Pairs a question id with its answers; the answer list starts empty, not null.
 */
package com.obvanix.app.account.WebSocket.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 构造问题
 */
public class AnswerCommintItem {
	
	public String id;
	public List<String> answer = new ArrayList<>();

}

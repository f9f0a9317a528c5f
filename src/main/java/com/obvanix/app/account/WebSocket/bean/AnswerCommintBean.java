/*
 * Answer submission request keyed by push_id, with the answer content held as text.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.SendSocketBean.BaseSocketBean;

/**
 * 类说明 提交答案
 */
public class AnswerCommintBean extends BaseSocketBean {
	/**
	 * Prepends the inherited version value to the method name.
	 */
	public String _m = version+"live.answerQa";  //提交答案的方法名
	public String push_id; //推送id 提交答案时需要
	public String content; //问题内容

	public AnswerCommintBean(String push_id) {
		super();
		this.push_id = push_id;
	}

}

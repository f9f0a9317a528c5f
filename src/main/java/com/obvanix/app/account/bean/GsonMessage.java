package com.obvanix.app.account.bean;

/**
 * 接口统一返回 {code, message, data}，code 0 = 成功
 */
public class GsonMessage<T> {
    /**
     * Check code first: data is meant to be read only when code is 0.
     */
    public int code;
    public String message;
    public T data;
}

/*
 * Pairs a numeric code with a message string.
 */
package com.obvanix.app.account.bean;

public class CodeMessage {
    public int code;
    public String message;
}

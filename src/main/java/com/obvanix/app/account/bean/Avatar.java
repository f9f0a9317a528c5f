/*
 * Wraps one avatar URL string and has no logic.
 */
package com.obvanix.app.account.bean;

public class Avatar {
    public String avatar_url;
}

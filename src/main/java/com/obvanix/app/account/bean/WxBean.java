/*
 * Token response fields: access and refresh tokens, expiry, openid, scope and unionid.
 */
package com.obvanix.app.account.bean;

public class WxBean {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;


}

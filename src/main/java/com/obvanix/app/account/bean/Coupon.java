/*
 * Coupon record: type, amount, intro, expiry and used times, used flag, ids, and a bSelect
 * selection flag.
 */
package com.obvanix.app.account.bean;

public class Coupon {


    public long used_time;
    public int type;
    public long expire_time;
    public String id;
    public float amount;
    public int is_used;
    public String intro;

    public boolean bSelect;
    public String order_id;
    public String coupon_id;
}

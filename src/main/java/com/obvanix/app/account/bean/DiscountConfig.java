/*
 * Pairs a discount rate with a number of months.
 */
package com.obvanix.app.account.bean;

public class DiscountConfig {
    public float discount;
    public int month;
}

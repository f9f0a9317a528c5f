/*
 * Price for a given number of months.
 */
package com.obvanix.app.account.bean;

public class PriceConfig {
    public int month;
    public float price;
}

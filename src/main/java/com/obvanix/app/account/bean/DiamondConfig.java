/*
 * Diamond pack: amount, price as a string, and a present count.
 */
package com.obvanix.app.account.bean;

public class DiamondConfig {
    public int amount;
    public String price;
    public int present;
}

/*
 * Adds a total count to the generic GsonObject list wrapper.
 */
package com.obvanix.app.account.bean;

public class ContributionBean<T> extends GsonObject<T>{
    public int total;
}

/*
 * Adds a total count to the GsonObject list wrapper.
 */
package com.obvanix.app.account.bean;

public class PlayBack<T> extends GsonObject<T>{
    public int total ;
}

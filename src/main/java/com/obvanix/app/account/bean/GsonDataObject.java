/*
 * Generic wrapper whose data field holds a list of T.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class GsonDataObject<T> {
    public List<T> data;
}

/*
 * Generic wrapper holding a list of T, extended by several list beans.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class GsonObject<T> {
    public List<T> list;
}

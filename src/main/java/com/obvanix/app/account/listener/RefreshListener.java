/*
 * Pull-down and pull-up refresh callbacks, relayed by AttrBaseUtil.setWanListView.
 */
package com.obvanix.app.account.listener;

public interface RefreshListener {

    public void down();

    public void up();
}

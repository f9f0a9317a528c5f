/*
 * Empty default callbacks; subclasses override only the selection or direction events they use.
 */
package com.obvanix.app.account.listener;

public class ItemListener {

	public void onSelectItems(String message) {

	}

	public void onSelectItems(int index) {

	}

	public void down(){

	}
	public void up(){

	}
}

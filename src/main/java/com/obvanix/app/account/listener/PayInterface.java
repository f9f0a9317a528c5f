/*
 * Callbacks reporting whether a payment succeeded or failed.
 */
package com.obvanix.app.account.listener;

public interface PayInterface {

    public void paySuccess();

    public void payFail();
}

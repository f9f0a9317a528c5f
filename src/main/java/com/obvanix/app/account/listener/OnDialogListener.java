/*
 * Abstract base with empty handlers for left button, right button and outside cancel.
 */
package com.obvanix.app.account.listener;

public abstract class OnDialogListener {
    public void onLeftButton() {
    }

    public void onRightButton() {
    }

    public void onOutCancel() {
    }
}

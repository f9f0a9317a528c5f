/*
 * Callback receiving the WheelView plus its old and new values after a change.
 */
package com.obvanix.app.account.listener;

import com.obvanix.app.account.view.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

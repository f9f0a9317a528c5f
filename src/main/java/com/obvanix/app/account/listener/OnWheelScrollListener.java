/*
 * Callbacks marking the start and the end of scrolling on a WheelView.
 */
package com.obvanix.app.account.listener;

import com.obvanix.app.account.view.WheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

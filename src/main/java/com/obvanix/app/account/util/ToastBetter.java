/*
 * Shows toasts through one shared Toast created with the application context.
 */
package com.obvanix.app.account.util;

import android.widget.Toast;

import com.obvanix.app.account.base.BaseApplication;

public class ToastBetter {
    private static Toast toast;

    /** 复用同一个Toast, 新提示替换旧提示 */
    public static void show(String msg, int duration) {
        if (toast == null) {
            // Only the first call creates the Toast; later calls change its text and duration, so
            // a toast still on screen is updated rather than a second one being queued.
            toast = Toast.makeText(BaseApplication.getInstance(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}

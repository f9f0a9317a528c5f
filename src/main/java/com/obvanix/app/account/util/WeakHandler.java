/*
 * A main-thread Handler wrapper whose queued messages reach a Handler.Callback only through a weak
 * reference. The public methods forward to a static ExecHandler, which holds no reference to this
 * object. Messages that arrive after the callback is collected are dropped.
 */
package com.obvanix.app.account.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 消息队列里只弱引用回调, 页面销毁后待处理的消息不再拖住它
 */
public class WeakHandler {
    private final Handler.Callback mCallback;// 回调由本对象强引用, 生命周期同持有者
    private final ExecHandler mExec;

    /**
     * With no callback, sent messages are dropped, though Runnables passed to postDelayed still
     * run because the Handler runs them directly.
     */
    public WeakHandler() {
        mCallback = null;
        mExec = new ExecHandler(null);
    }

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        mExec = new ExecHandler(new WeakReference<Handler.Callback>(callback));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        // The queue holds the Runnable itself strongly, so only messages go through the weak
        // reference.
        return mExec.postDelayed(r, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mExec.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mExec.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean hasMessages(int what) {
        return mExec.hasMessages(what);
    }

    public final void removeMessages(int what) {
        mExec.removeMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        // A null token clears every pending message and Runnable, the usual call when the owner is
        // destroyed.
        mExec.removeCallbacksAndMessages(token);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            // Bound to the main looper, so the callback and posted Runnables always run on the UI
            // thread, whichever thread sends them.
            super(Looper.getMainLooper());
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is read once into a local so it cannot be cleared between the check
            // and the call.
            Handler.Callback callback = mCallback == null ? null : mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}

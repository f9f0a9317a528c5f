// Stand-in for the Gensee room's RtSdk (vendor SDK, not served): answers each speaker call ok on the main thread; plays no audio.
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.taskret.OnTaskRet;

public class RtSdk {
    public void audioOpenSpeaker(OnTaskRet ret) {
        answer(ret);
    }

    public void audioCloseSpeaker(OnTaskRet ret) {
        answer(ret);
    }

    private void answer(final OnTaskRet ret) {
        if (ret == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(true, 0, "");
            }
        });
    }
}

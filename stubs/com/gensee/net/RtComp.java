// Stand-in for Gensee's RtComp (vendor SDK, not served): reaches no Gensee server; initWithGensee answers onInited on the main thread with a join parameter carrying the given number, user id and nickname.
package com.gensee.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

public class RtComp {
    public interface Callback {
        void onInited(String joinParam);

        void onErr(int errCode);
    }

    private Callback callback;

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void initWithGensee(InitParam param) {
        final String joinParam = new Uri.Builder()
                .appendQueryParameter("number", param.getNumber())
                .appendQueryParameter("uid", String.valueOf(param.getUserId()))
                .appendQueryParameter("nickname", param.getNickName())
                .build().getEncodedQuery();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInited(joinParam);
                }
            }
        });
    }
}

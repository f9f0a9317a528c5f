// Stand-in for Gensee's VodSite (vendor SDK, not served): reaches no Gensee server; getVodObject answers onVodObject on the main thread with the VOD number it was given as the vod id.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

public class VodSite {
    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);

        void onQaHistory(String vodId, List<QAMsg> list, int page, boolean more);

        void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public static void init(Context context, final OnTaskRet ret) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(true, 0, "");
            }
        });
    }

    public static void release() {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        final String vodId = param.getNumber();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVodObject(vodId);
                }
            }
        });
    }
}

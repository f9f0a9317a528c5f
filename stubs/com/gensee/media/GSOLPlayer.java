// Stand-in for Gensee's GSOLPlayer (vendor SDK, not served): decodes nothing (no documents; with no recording to read a length from, every source is a nominal one-hour recording); reports init, video start, pause, resume, seek and stop to the listener on the main thread.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

public class GSOLPlayer {
    public interface OnOLPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docs);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onVideoSize(int position, int width, int height);

        void onPageSize(int position, int width, int height);

        void onSeek(int position);

        void onAudioLevel(int level);

        void onCaching(boolean caching);

        void onVideoStart();

        void onChat(List<ChatMsg> chats);

        void onDocInfo(List<DocInfo> docs);

        void onError(int errCode);
    }

    private static final int DURATION = 60 * 60 * 1000; // ms
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnOLPlayListener listener;

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void play(String source, OnOLPlayListener listener, String password, boolean cache) {
        this.listener = listener;
        report(new Runnable() {
            @Override
            public void run() {
                OnOLPlayListener l = GSOLPlayer.this.listener;
                l.onInit(0, true, DURATION, new ArrayList<DocInfo>());
                l.onVideoStart();
            }
        });
    }

    public void pause() {
        report(new Runnable() {
            @Override
            public void run() {
                listener.onPlayPause();
            }
        });
    }

    public void resume() {
        report(new Runnable() {
            @Override
            public void run() {
                listener.onPlayResume();
            }
        });
    }

    public void seekTo(final int position) {
        report(new Runnable() {
            @Override
            public void run() {
                listener.onSeek(position);
            }
        });
    }

    public void stop() {
        report(new Runnable() {
            @Override
            public void run() {
                listener.onPlayStop();
            }
        });
    }

    public void release() {
        listener = null;
    }

    private void report(final Runnable call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    call.run();
                }
            }
        });
    }
}

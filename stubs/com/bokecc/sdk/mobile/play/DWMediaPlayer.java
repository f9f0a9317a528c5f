// Stand-in for BokeCC's DWMediaPlayer (vendor SDK, not served): a MediaPlayer that decodes nothing (duration 0); keeps source, prepared, playing and position, and posts prepared after prepareAsync on the main thread; never completes.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class DWMediaPlayer extends MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private String source;
    private boolean prepared;
    private boolean playing;
    private int position;
    private int generation;

    public void setDRMServerPort(int port) {
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        source = videoId;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        source = path;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void prepareAsync() {
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || source == null) {
                    return;
                }
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(DWMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
        prepared = false;
        generation++;
    }

    @Override
    public boolean isPlaying() {
        return playing && prepared;
    }

    @Override
    public void seekTo(int msec) {
        position = msec;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void reset() {
        stop();
        source = null;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        onPrepared = null;
    }
}

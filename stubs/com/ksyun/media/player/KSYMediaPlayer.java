// Stand-in for KSY's KSYMediaPlayer (vendor SDK, not served): decodes nothing (duration 0); keeps source, prepared, playing and position, and posts prepared, first-frame info (3) and seek complete on the main thread; never completes or fails.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {
    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnSeekCompleteListener onSeekComplete;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean rendering;
    private long position;
    private int generation;

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(OnCompletionListener l) { }
    public void setOnErrorListener(OnErrorListener l) { }
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }

    public void setScreenOnWhilePlaying(boolean screenOn) { }
    public void setBufferTimeMax(float seconds) { }
    public void setTimeout(int prepareTimeout, int readTimeout) { }
    public void setDecodeMode(KSYDecodeMode mode) { }
    public void setVideoScalingMode(int mode) { }
    public void setVolume(float left, float right) { }
    public void setDisplay(SurfaceHolder holder) { }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || dataSource == null) {
                    return;
                }
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(KSYMediaPlayer.this);
                }
                if (playing) {
                    render();
                }
            }
        });
    }

    public void reload(String path, boolean flushBuffer) {
        generation++;
        dataSource = path;
        prepared = false;
        rendering = false;
        position = 0;
        prepareAsync();
    }

    public void start() {
        playing = true;
        if (prepared) {
            render();
        }
    }

    private void render() {
        if (rendering) {
            return;
        }
        rendering = true;
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation && onInfo != null) {
                    onInfo.onInfo(KSYMediaPlayer.this, 3, 0); // first video frame rendered
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        prepared = false;
        rendering = false;
        generation++;
    }

    public boolean isPlaying() {
        return playing && prepared;
    }

    public void seekTo(long msec) {
        position = msec;
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation && onSeekComplete != null) {
                    onSeekComplete.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public void reset() {
        stop();
        dataSource = null;
        position = 0;
    }

    public void release() {
        reset();
        onPrepared = null;
        onInfo = null;
        onSeekComplete = null;
    }
}

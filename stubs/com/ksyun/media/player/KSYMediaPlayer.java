// Stand-in for KSY's KSYMediaPlayer (vendor SDK, not served): decodes nothing; a live stream (rtmp) has duration 0, a recording (http) plays as RECORDING_MS long; keeps source, prepared, playing and position (which runs with the clock while playing); plays once prepared (KSY's auto-play); posts prepared, first-frame info (3) and seek complete on the main thread; never completes or fails.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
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

    static final long RECORDING_MS = 10 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnSeekCompleteListener onSeekComplete;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean rendering;
    private long position;
    private long since = -1; // uptime the position last started running from, -1 while it stands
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
    /**
     * This stub ignores the volume because it plays no sound; KSY's player applies it to the audio
     * output.
     */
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
                playing = true; // KSY plays once prepared unless told not to (shouldAutoPlay, default true)
                since = SystemClock.uptimeMillis();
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
        if (prepared && since < 0) {
            since = SystemClock.uptimeMillis();
        }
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
        position = getCurrentPosition();
        since = -1;
        playing = false;
    }

    public void stop() {
        since = -1;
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
        since = since < 0 ? -1 : SystemClock.uptimeMillis();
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
        long at = since < 0 ? position : position + SystemClock.uptimeMillis() - since;
        return getDuration() > 0 ? Math.min(at, getDuration()) : at;
    }

    public long getDuration() {
        return prepared && dataSource.startsWith("http") ? RECORDING_MS : 0;
    }

    public long getVideoCachedDuration() {
        // Fixed at 0 in this stub; KSY's player reports how much video it has buffered.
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

// Stand-in for BokeCC's DWMediaPlayer (vendor SDK, not served): a MediaPlayer that decodes no picture or sound. prepareAsync reads the video's first line ("CCVIDEO <videoId> <duration ms>", as the stand-in server's cc/video/<videoId> and the stand-in Downloader's files carry it) from the file given to setDataSource or, for setVideoPlayInfo, from the stand-in server (VIDEO_SERVER), then posts prepared on the main thread; a source it can't read never gets prepared. While started the position runs with SystemClock.uptimeMillis; at the end it posts completion.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DWMediaPlayer extends MediaPlayer {
    /** Where the stand-in server answers for BokeCC's video service (stubs/standin/BackendServer, cc/video/). */
    public static final String VIDEO_SERVER = "http://localhost:18080/cc/video/";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private String source;
    private boolean prepared;
    private boolean playing;
    private int position;
    private long startedAt;
    private int duration;
    private int generation;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(DWMediaPlayer.this);
            }
        }
    };

    public void setDRMServerPort(int port) {
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        source = VIDEO_SERVER + videoId;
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
        onCompletion = listener;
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
        final String from = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int ms = readDuration(from);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation || ms < 0) {
                            return;
                        }
                        duration = ms;
                        prepared = true;
                        if (onPrepared != null) {
                            onPrepared.onPrepared(DWMediaPlayer.this);
                        }
                    }
                });
            }
        }).start();
    }

    /** The duration the video's first line gives, or -1 if the source can't be read as a video. */
    private static int readDuration(String from) {
        if (from == null) {
            return -1;
        }
        try {
            InputStream in;
            if (from.startsWith("http")) {
                HttpURLConnection c = (HttpURLConnection) new URL(from).openConnection();
                c.setRequestProperty("Range", "bytes=0-127");
                in = c.getInputStream();
            } else {
                in = new FileInputStream(from.startsWith("file://") ? from.substring(7) : from);
            }
            String[] head;
            try {
                String line = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
                head = line == null ? new String[0] : line.split(" ");
            } finally {
                in.close();
            }
            return head.length == 3 && head[0].equals("CCVIDEO") ? Integer.parseInt(head[2]) : -1;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postAtTime(complete, startedAt + Math.max(0, duration - position));
        }
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
        generation++;
    }

    @Override
    public boolean isPlaying() {
        return playing && prepared;
    }

    @Override
    public void seekTo(int msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (wasPlaying) {
            start();
        }
    }

    @Override
    public int getCurrentPosition() {
        return playing ? (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void reset() {
        stop();
        source = null;
        position = 0;
        duration = 0;
    }

    @Override
    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
    }
}

/*
 * Plays voice messages through one static MediaPlayer shared by all callers. playSound creates the
 * player on first use or resets it, then loads the file synchronously and starts it. pause and
 * resume toggle playback using the isPause flag. release frees the player, so the next playSound
 * builds a new one.
 */
package com.obvanix.app.account.Audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音消息播放
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;
    /**
     * Set only by pause and cleared when playback starts, so resume does nothing unless playback
     * was paused through this class.
     */
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting after an error returns the player to idle so the next playSound
                    // can set a new data source.
                    mp.reset();
                    return false;
                }
            });
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(filePath);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPause = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

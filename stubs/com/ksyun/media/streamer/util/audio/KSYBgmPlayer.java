// Stand-in for KSY's KSYBgmPlayer (vendor SDK, not served): background-music player that plays no audio, so takes mute/volume and reports nothing.
package com.ksyun.media.streamer.util.audio;

public class KSYBgmPlayer {
    public interface OnCompletionListener {
        void onCompletion(KSYBgmPlayer player);
    }

    public interface OnErrorListener {
        void onError(KSYBgmPlayer player, int what, int extra);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setMute(boolean mute) {
    }

    public void setVolume(float volume) {
    }
}

// Stand-in for KSY's AudioPlayerCapture (vendor SDK, not served): hands out the streamer's background-music player.
package com.ksyun.media.streamer.capture;

import com.ksyun.media.streamer.util.audio.KSYBgmPlayer;

public class AudioPlayerCapture {
    private final KSYBgmPlayer bgmPlayer = new KSYBgmPlayer();

    public KSYBgmPlayer getBgmPlayer() {
        return bgmPlayer;
    }
}

// Stand-in for KSY's KSYStreamer (vendor SDK, not served): opens no camera and pushes nothing; keeps url, preview, stream and camera state, and on the main thread reports info 1000 (camera ready) after startCameraPreview and info 0 (stream started) after startStream with a url.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ksyun.media.streamer.capture.AudioPlayerCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImgTexFilterMgt filterMgt = new ImgTexFilterMgt();
    private final GLRender glRender = new GLRender();
    private final AudioPlayerCapture audioPlayerCapture = new AudioPlayerCapture();
    private OnInfoListener onInfo;
    private String url;
    private boolean previewing;
    private boolean streaming;
    private boolean frontCamera = true;

    public KSYStreamer(Context context) {
    }

    public void setUrl(String url) { this.url = url; }
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    /**
     * The listener is dropped, so no streamer error is ever reported, whereas the SDK reports its
     * errors through this listener.
     */
    public void setOnErrorListener(OnErrorListener l) { }
    public void setVoiceVolume(float volume) { }
    public void setVideoBitrate(int init, int max, int min) { }
    public void setPreviewFps(float fps) { }
    public void setTargetFps(float fps) { }
    public void setAudioBitrate(int bitrate) { }
    public void setPreviewResolution(int resolution) { }
    public void setTargetResolution(int resolution) { }
    public void setEncodeMethod(int method) { }
    public void setEnableStreamStatModule(boolean enable) { }
    public void setFrontCameraMirror(boolean mirror) { }
    public void setEnableImgBufBeauty(boolean enable) { }
    public void setDisplayPreview(GLSurfaceView view) { }
    public void setMuteAudio(boolean mute) { }
    public void setEnableEarMirror(boolean enable) { }
    public void setHeadsetPlugged(boolean plugged) { }
    public void startBgm(String path, boolean loop) { }
    public void stopBgm() { }
    public void toggleTorch(boolean open) { }
    public void onPause() { }
    public void onResume() { }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return filterMgt;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public AudioPlayerCapture getAudioPlayerCapture() {
        return audioPlayerCapture;
    }

    public void startCameraPreview() {
        previewing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (previewing && onInfo != null) {
                    onInfo.onInfo(1000, 0, 0);
                }
            }
        });
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void startStream() {
        if (TextUtils.isEmpty(url) || streaming) {
            return;
        }
        streaming = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (streaming && onInfo != null) {
                    onInfo.onInfo(0, 0, 0);
                }
            }
        });
    }

    public void stopStream() {
        streaming = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void release() {
        previewing = false;
        streaming = false;
        onInfo = null;
    }
}

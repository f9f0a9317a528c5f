/*
 * A hold-to-talk button. Pressing starts an AMR recording in the voice folder, dragging away marks
 * it for cancelling, and releasing either stops it and reports the length and path or deletes the
 * file. The nested AudioManager owns the MediaRecorder, and its wellPrepared callback is what sets
 * recording and startTime. Every touch event passes through onTouchEvent, which returns true so
 * the button gets the whole gesture.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.obvanix.app.account.util.FileUtils;

import java.io.File;
import java.util.UUID;

/**
 * 按住录音，松开发送（上滑取消）：录好后交回时长（秒）和文件路径
 */
public class AudioRecordButton extends Button {

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    /**
     * Public, so outside code can call cancel on the current recording.
     */
    public AudioManager mAudioManager;
    private AudioFinishRecorderListener finishListener;
    private boolean recording;
    private boolean wantCancel;
    private long startTime;

    public AudioRecordButton(Context context) {
        super(context);
        init();
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setText(TEXT_NORMAL);
        mAudioManager = new AudioManager(FileUtils.getVoicePath());
        mAudioManager.setOnAudioStageListener(new AudioManager.AudioStageListener() {
            @Override
            public void wellPrepared() {
                // Runs within prepareAudio once the recorder has started; if setup fails,
                // recording stays false and the gesture ends in cancel.
                recording = true;
                startTime = SystemClock.elapsedRealtime();
            }
        });
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        finishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancel state is reset on every new press so the last gesture's choice does not
                // carry over.
                wantCancel = false;
                setText(TEXT_RECORDING);
                // prepareAudio runs synchronously on the UI thread, so recording is already set
                // when the next touch event arrives.
                mAudioManager.prepareAudio();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // Coordinates are relative to the button. Cancel is chosen when the finger is
                    // more than one button height above its top, or past its left or right edge;
                    // moving back inside turns cancel off again.
                    wantCancel = event.getY() < -getHeight() || event.getX() < 0 || event.getX() > getWidth();
                    setText(wantCancel ? TEXT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system ACTION_CANCEL always discards the recording, even if the user never
                // moved away.
                if (recording && !wantCancel && event.getAction() == MotionEvent.ACTION_UP) {
                    // The length runs from the recorder start to the release. For example, 10000
                    // ms and 12500 ms give 2.5 seconds.
                    float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
                    // The path is read before release because cancel would clear it, and release
                    // does not.
                    String path = mAudioManager.getCurrentFilePath();
                    mAudioManager.release();
                    if (finishListener != null) {
                        finishListener.onFinished(seconds, path);
                    }
                } else {
                    // Also covers a failed start, where cancel has already run once and runs again
                    // here.
                    mAudioManager.cancel();
                }
                recording = false;
                wantCancel = false;
                setText(TEXT_NORMAL);
                break;
        }
        // The event is always consumed, so moves and the release reach this view even when the
        // finger leaves it.
        return true;
    }

    /**
     * 用 MediaRecorder 把声音录到语音目录下的文件
     */
    public static class AudioManager {

        public interface AudioStageListener {
            void wellPrepared();
        }

        private final String dir;
        private MediaRecorder recorder;
        private String currentFilePath;
        private AudioStageListener stageListener;

        AudioManager(String dir) {
            this.dir = dir;
        }

        public void setOnAudioStageListener(AudioStageListener listener) {
            stageListener = listener;
        }

        /**
         * Each press gets a new random file name, so recordings never overwrite each other.
         */
        void prepareAudio() {
            try {
                File folder = new File(dir);
                folder.mkdirs();
                currentFilePath = new File(folder, UUID.randomUUID() + ".amr").getAbsolutePath();
                recorder = new MediaRecorder();
                // MediaRecorder needs this order: source, output format, encoder, file, prepare,
                // then start; a different order throws IllegalStateException.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(currentFilePath);
                recorder.prepare();
                recorder.start();
                if (stageListener != null) {
                    stageListener.wellPrepared();
                }
            } catch (Exception e) {
                // Any setup failure releases the recorder and deletes the partial file, and
                // wellPrepared is not called.
                cancel();
            }
        }

        String getCurrentFilePath() {
            return currentFilePath;
        }

        void release() {
            if (recorder != null) {
                try {
                    // stop throws RuntimeException when no valid data was recorded, such as on a
                    // very short press. Ignoring it still lets release run and frees the recorder.
                    recorder.stop();
                } catch (RuntimeException ignored) {
                }
                recorder.release();
                // Nulling the recorder lets release be called again without effect.
                recorder = null;
            }
        }

        public void cancel() {
            release();
            if (currentFilePath != null) {
                // The file is deleted after release so the recorder is no longer writing to it.
                new File(currentFilePath).delete();
                currentFilePath = null;
            }
        }
    }
}

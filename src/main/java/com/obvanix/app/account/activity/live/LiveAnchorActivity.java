/*
 * Runs the anchor side of a live broadcast: it fetches a push URL over HTTP, configures a
 * KSYStreamer for camera capture and upload, plays a 3-2-1 countdown, and tells the room server
 * over WebSocket when the stream starts, pauses or resumes. Streaming begins only after two things
 * have happened: the push URL has arrived and the streamer reports that the camera is ready.
 * startStream is called from both of those paths, and whichever finishes second actually starts
 * the stream. Broadcast time is summed in liveTime from segments that open at beginTime and close
 * on pause, on error or when the anchor ends the live. Streamer errors trigger delayed preview
 * restarts or republishing through the WeakHandler. EventBus events from the socket and from the
 * music and volume dialogs drive audience changes, background music, volume and the hand-off to
 * LiveAfterActivity, which isEnter keeps from opening twice.
 */
package com.obvanix.app.account.activity.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.ErrorSocket;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonMessage;
import com.obvanix.app.account.bean.Mp3Info;
import com.obvanix.app.account.bean.SendSocketBean.LiveStart;
import com.obvanix.app.account.bean.SendSocketBean.RoomCreateLive;
import com.obvanix.app.account.bean.SendSocketBean.RoomEnter;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;
import com.obvanix.app.account.bean.VolumeNum;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.bean.callbacksocketbean.SocketClose;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.fragment.HighMusicFragment;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.audio.KSYBgmPlayer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class LiveAnchorActivity extends BaseLivingActivity {
    private static final String TAG = LiveAnchorActivity.class.getSimpleName();
    private KSYStreamer mStreamer;
    /**
     * Push URL from the server; it stays empty until getPushUrl succeeds, and startStream refuses
     * to run while it is empty.
     */
    private String mUrl = "";

    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;

    /**
     * Id of the beauty filter passed to setFilter; the filter error listener changes it from 20 to
     * 19, so later beauty(true) calls reuse the fallback.
     */
    private int beauty;

    /**
     * Digit shown by the countdown; it starts at 3 and drops by one on each animation repeat.
     */
    private int initNumber = 3;
    private WeakHandler mHandler;
    /**
     * Start of the current timed segment in milliseconds, or 0 when no segment is open; every
     * place that closes a segment adds the elapsed time to liveTime and resets this to 0.
     */
    private long beginTime;
    /**
     * Set once any republish attempt has been made, so the next push-success callback shows the
     * "live restored" toast.
     */
    private boolean bRetry;

    /**
     * Guards the switch to LiveAfterActivity so the end-of-live screen is started at most once,
     * whichever path reaches it first.
     */
    private boolean isEnter = false;
    /**
     * Set by the camera-ready callback and cleared by startStream, so a URL arriving later still
     * starts the stream, but only once per camera-ready event.
     */
    private boolean initDone = false;
    private long lastClickTime = 0;

    /**
     * Kept so onDestroy can cancel the push-URL request before its callback calls finish or
     * startStream on a torn-down screen.
     */
    private Call<GsonMessage<String>> callStream;
    private AudioManager mAudioManager;
    /**
     * Background-music volume as a 0 to 1 fraction; the VolumeNum handler updates it and
     * openYinxiao hands it to the music dialog.
     */
    private float currentVolume = 0.6f;

    public RoomInfo roomInfo;
    public long liveTime;//当前直播时长  以毫秒为单位
    /**
     * True between a successful push and the end of the live; onPause sends RoomQuit only while
     * this holds.
     */
    private boolean living;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler has to exist before the streamer is built, because the error listener posts
        // delayed retries on it.
        initHandler();
        // Must be read before createKSYStreamer, which uses it to compute the initial voice
        // volume.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        room_id = getIntent().getStringExtra("room_id");
        // The root view's visibility is later checked in endLiveX to decide between the after-live
        // screen and a plain finish.
        rlRootView.setVisibility(View.GONE);
        beauty = 20;
        // The URL request and camera setup run side by side; startStream's two checks let either
        // one finish first.
        getPushUrl();
        createKSYStreamer();
        initDaoJiShi();
    }

    private void initHandler() {
        // Handles message 1600 with the same hand-off as ErrorSocket code 1600, plus the live info
        // extra; returning false lets the message continue to default handling.
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1600:
                        // isEnter is set after finish so a repeated message cannot open a second
                        // after-live screen.
                        if (!isEnter) {
                            Intent intent5 = new Intent(BaseApplication.getInstance(), LiveAfterActivity.class);
                            intent5.putExtra("look_user_num", room_online_count);
                            intent5.putExtra("get_num", cur_coin + "");
                            intent5.putExtra("live_self", false);
                            intent5.putExtra("room_id", room_id);
                            intent5.putExtra("liveinfo", mLiveInfo);
                            startActivity(intent5);
                            living = false;
                            finish();
                            isEnter = true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void getPushUrl() {
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("video_id", getIntent().getStringExtra("video_id"));
        map1.put("source_type", "1");
        // On success the URL is stored and startStream is tried at once; it only streams if the
        // camera is already ready. Failure or error closes the screen, because there is nothing to
        // push to.
        callStream = BetterHttpService.getInstance().post(R.string.url_push_room, map1, new BetterListener<String>() {
            @Override
            public void onSuccess(String response) {
                mUrl = response;
                startStream();
            }

            @Override
            public void onFail() {
                finish();
            }

            @Override
            public void onError() {
                finish();
            }
        });
    }

    private void createKSYStreamer() {
        mStreamer = new KSYStreamer(this);
        // Ratio of the current voice-call volume to its maximum; the two 0.1 factors cancel. For
        // example, level 3 of 5 gives 0.6.
        float volume = (float) (mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 0.1
                / (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * 0.1));
        boolean bHard = false;
        // Hardware encoding is chosen only when the device is at API 18 or higher and the app-wide
        // flag allows it; this flag picks the argument of setEncodeMethod.
        if (Build.VERSION.SDK_INT >= 18 && BaseApplication.bHardWare) {
            bHard = true;
        }

        if (mStreamer != null) {
            mStreamer.setVoiceVolume(volume);
        }
        // When the streamer is built the URL is usually still empty, so it is set here only if it
        // has already arrived; otherwise startStream sets it.
        if (!TextUtils.isEmpty(mUrl)) {
            mStreamer.setUrl(mUrl);
        }
        mStreamer.setVideoBitrate(600000, 800000, 400000); // 设置视频码率
        mStreamer.setPreviewFps(24.0f); // 设置预览帧率24fps
        mStreamer.setTargetFps(24.0f); // 设置推流帧率24fps
        mStreamer.setAudioBitrate(48000); //设置音频编码码率48kbps
        mStreamer.setPreviewResolution(0); // 设置预览分辨率
        mStreamer.setTargetResolution(0); // 设置推流分辨率
        mStreamer.setEncodeMethod(bHard ? 2 : 3);
        // 设置是否显示统计 Log
        mStreamer.setEnableStreamStatModule(true);
        mStreamer.setFrontCameraMirror(true); // 前置摄像头镜像
        mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), beauty);
        mStreamer.setEnableImgBufBeauty(true);
        // 设置预览View, 添加在最底层
        mStreamer.setDisplayPreview(mCameraPreview);
        // 设置状态监听
        mStreamer.setOnInfoListener(mOnInfoListener);
        // 设置错误监听
        mStreamer.setOnErrorListener(mOnErrorListener);
        mStreamer.setMuteAudio(false);
        mStreamer.setEnableEarMirror(false); //设置麦克风监听的耳返开关
        mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            // If the current beauty filter fails, the code switches to filter 19 and stores that
            // id so later toggles keep using it.
            @Override
            public void onError(ImgTexFilterBase filter, int errno) {
                //如果设置某个滤镜错误，切换为另一个滤镜
                beauty = 19;
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), beauty);
            }
        });
        // 设置背景音乐结束回调
        mStreamer.getAudioPlayerCapture().getBgmPlayer().setOnCompletionListener(new KSYBgmPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(KSYBgmPlayer player) {
                Log.d(TAG, "End of the currently playing music");
            }
        });
        // 设置背景音乐错误回调
        mStreamer.getAudioPlayerCapture().getBgmPlayer().setOnErrorListener(new KSYBgmPlayer.OnErrorListener() {
            @Override
            public void onError(KSYBgmPlayer player, int what, int extra) {

            }
        });
        //背景音乐不静音
        mStreamer.getAudioPlayerCapture().getBgmPlayer().setMute(false);
    }

    private void initDaoJiShi() {
        // The three animators run together for 1000 ms with 2 repeats each, so three cycles of
        // about 3 s in total; the alpha animator's listener changes the digit and hides the view.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "scaleY", 1.0f, 0.2f);
        animator.setDuration(1000);
        animator.setRepeatCount(2);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(textView, "scaleX", 1.0f, 0.2f);
        animator1.setDuration(1000);
        animator1.setRepeatCount(2);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 0.0f);
        animator2.setDuration(1000);
        animator2.setRepeatCount(2);
        animatorSet.playTogether(animator, animator1, animator2);
        animatorSet.start();
        textView.setVisibility(View.VISIBLE);
        textView.setText(String.valueOf(initNumber));
        // The listener is added after start, but repeat and end events come later, so it still
        // receives them.
        animator2.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                textView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Counts down on each repeat: 3 at start, 2 after the first repeat, 1 after the
                // second; the view is hidden when the last cycle ends.
                initNumber--;
                textView.setText(String.valueOf(initNumber));
            }
        });
    }

    /**
     * 开始推流
     */

    public void startStream() {
        // Both conditions must hold: the URL from the HTTP callback and initDone from the
        // camera-ready info. Clearing initDone stops a second caller from starting the stream
        // again.
        if (!TextUtils.isEmpty(mUrl) && initDone) {
            mStreamer.setUrl(mUrl);
            mStreamer.startStream();
            initDone = false;
        }
    }

    @Override
    public int setLiveType() {
        return 1;
    }

    @Override
    public void endLiveX() {
        // Asks for confirmation; only the right button ends the live, and cancelling leaves the
        // stream running.
        new DialogCenter(this, 2, "确认结束直播吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
                // Closes any open time segment so liveTime covers the whole broadcast before it is
                // passed on.
                if (beginTime != 0) {
                    liveTime = System.currentTimeMillis() - beginTime + liveTime;
                    beginTime = 0;
                }
                living = false;
                // With the root view still hidden the live never fully came up, so the screen just
                // closes instead of showing results.
                if (rlRootView.getVisibility() == View.VISIBLE) {
                    trunLiveAfter();
                } else {
                    finish();
                }
            }
        });
    }

    private void trunLiveAfter() {
        // The end-of-live screen with the anchor's own results; bShowDel is true only after more
        // than 3 minutes (180000 ms) of accumulated live time.
        if (!isEnter) {
            Intent intent = new Intent(this, LiveAfterActivity.class);
            intent.putExtra("bShowDel", liveTime > (3 * 60 * 1000));
            intent.putExtra("look_user_num", room_online_count);
            intent.putExtra("liveinfo", mLiveInfo);
            intent.putExtra("get_num", cur_coin + "");
            intent.putExtra("live_self", true);
            intent.putExtra("room_id", room_id);
            startActivity(intent);
            isEnter = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key consumes it. Back therefore never closes the screen
        // directly and goes through the confirm dialog, while the volume keys adjust the
        // voice-call stream.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                endLiveX();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP://控制音量增大
                upDownVolume(AudioManager.ADJUST_RAISE);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://控制音量减小
                upDownVolume(AudioManager.ADJUST_LOWER);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The flash label text stands for the current torch state: a label reading 开闪光 ("turn
        // flash on") means the torch is off.
        String string = tvLightSetPopup.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_yinxiao:
                openYinxiao();
                break;
            case R.id.btn_yinxiao_guan:
                mStreamer.stopBgm();
                mBtnYinxiaoGuan.setVisibility(View.GONE);
                break;
            case R.id.tv_light_set_popup:
                // flashOpened is true when the user is asking to turn the torch on; onFlashClick
                // refuses that on the front camera, so the label and icon change only when it
                // returns true.
                boolean flashOpened = string.equalsIgnoreCase("开闪光");
                if (onFlashClick(flashOpened)) {
                    Drawable top;
                    if (flashOpened) {
                        top = getResources().getDrawable(R.drawable.selector_light_popu_live_tran_cont);
                    } else {
                        top = getResources().getDrawable(R.drawable.selector_light_popu_live_tran);
                    }
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    tvLightSetPopup.setCompoundDrawables(top, null, null, null);
                    tvLightSetPopup
                            .setText(flashOpened ? "关闪光" : "开闪光");
                } else {
                    ToastBetter.show("前置摄像头状态下不支持开启闪光灯", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_flip_set_popup:
                // If the torch is on, it is turned off and the label reset before the camera
                // flips, so the label never claims a torch that the new camera may not support.
                if(!string.equalsIgnoreCase("开闪光")){
                onFlashClick(false);
                Drawable top1 = getResources().getDrawable(R.drawable.selector_light_popu_live_tran);
                top1.setBounds(0, 0, top1.getMinimumWidth(), top1.getMinimumHeight());
                tvLightSetPopup.setCompoundDrawables(top1, null, null, null);
                tvLightSetPopup
                        .setText("开闪光");
                }
                Drawable top6;
                // The flip icon is chosen from the camera in use before the flip that follows.
                if (isFrontCamera()) {
                    top6 = getResources().getDrawable(R.drawable.flip_popu_live_tran_nor);
                } else {
                    top6 = getResources().getDrawable(R.drawable.flip_popu_live_tran_pre);
                }
                top6.setBounds(0, 0, top6.getMinimumWidth(), top6.getMinimumHeight());
                tvFlipSetPopup.setCompoundDrawables(top6, null, null, null);
                flipCamera();
                setWin.dismiss();
                break;
            case R.id.tv_beauty_set_popup:
                // A label reading 开美颜 means beauty is off, so this click enables it with the
                // stored filter id, and the label and icon flip to the opposite state.
                boolean bClose = tvBeautySetPopup.getText().toString().trim().equalsIgnoreCase("开美颜");
                beauty(bClose);
                Drawable top4;
                if (bClose) {
                    top4 = getResources().getDrawable(R.drawable.selector_beauty_popu_live_tran_cont);
                } else {
                    top4 = getResources().getDrawable(R.drawable.selector_beauty_popu_live_tran);
                }
                top4.setBounds(0, 0, top4.getMinimumWidth(), top4.getMinimumHeight());
                tvBeautySetPopup.setCompoundDrawables(top4, null, null, null);
                tvBeautySetPopup
                        .setText(bClose ? "关美颜" : "开美颜");
                setWin.dismiss();
                break;
        }
    }

    public void openYinxiao() {
        // Reuses the dialog fragment already added under this tag, if any, so repeated taps do not
        // stack new instances.
        dialogYinXiaoFragment = (HighMusicFragment) getSupportFragmentManager()
                .findFragmentByTag("dialogYinXiaoFragment");
        if (dialogYinXiaoFragment == null) {
            dialogYinXiaoFragment = new HighMusicFragment();
        }
        dialogYinXiaoFragment.setCurrentVolume(currentVolume);
        dialogYinXiaoFragment.show(getSupportFragmentManager(),
                "dialogYinXiaoFragment");
    }

    /**
     * 金山云相关操作代码
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the camera and closes the timing segment; RoomQuit goes to the server only
        // if a push had succeeded.
        mStreamer.onPause();
        mStreamer.stopCameraPreview();
        if (beginTime != 0) {
            liveTime = System.currentTimeMillis() - beginTime + liveTime;
            beginTime = 0;
        }
        if (living && mStreamer != null) {
            RoomQuit roomQuit = new RoomQuit();
            WebSocketManager.getInstance().sendObjectMessage(roomQuit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enters the room on each resume when an id is known, pairing with the RoomQuit sent in
        // onPause.
        if (!TextUtils.isEmpty(room_id)) {
            RoomEnter roomEnter = new RoomEnter(room_id);
            WebSocketManager.getInstance().sendObjectMessage(roomEnter);
        }
        // Preview restarts only when both permissions are granted; the streamer's own resume
        // follows.
        startCameraPreviewWithPermCheck();
        mStreamer.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the app-wide anchoring flag when this screen is destroyed.
        BaseApplication.isAnchoring = false;
        mStreamer.release();
        // Cancelling the request and clearing handler messages keeps the URL callback and the
        // delayed retries from touching the streamer after release.
        if (callStream != null) {
            callStream.cancel();
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        roomInfo = null;
    }

    private void startCameraPreviewWithPermCheck() {
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // Preview needs both camera and microphone. On API 23 and above a runtime request is made;
        // below that the user only gets a toast and the preview stays off.
        if (cameraPerm != PackageManager.PERMISSION_GRANTED
                || audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                };
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CAMERA_AUDIOREC);
            } else {
                ToastBetter.show("没有开启摄像头或音频权限，请检查", Toast.LENGTH_LONG);
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }

    /**
     * 推流状态回调
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 1000: // 摄像头初始化完成
                    // Camera ready: it marks initDone, opens a timing segment if none is open, and
                    // tries to stream in case the URL is already there.
                    initDone = true;
                    if (beginTime == 0) {
                        beginTime = System.currentTimeMillis();
                    } else {
                        liveTime = System.currentTimeMillis() - beginTime + liveTime;
                    }
                    startStream();
                    break;
                case 0: // 推流成功
                    // Push succeeded: it hides the notice shown for errors -1010 and -1007, marks
                    // the live as running, and announces it to the server.
                    mTvAnchorLive.setVisibility(View.GONE);
                    if (bRetry) {
                        ToastBetter.show("直播恢复正常，请继续直播哈~", Toast.LENGTH_LONG);
                    }
                    living = true;
                    if (beginTime == 0) {
                        beginTime = System.currentTimeMillis();
                    } else {
                        liveTime = System.currentTimeMillis() - beginTime + liveTime;
                    }
                    RoomCreateLive roomCreateLive = (RoomCreateLive) getIntent().getSerializableExtra("roomCreateLive");
                    // With a room id it sends LiveStart for that room and video; without one it
                    // sends the room-creation request passed in the intent, if one was given.
                    if (!TextUtils.isEmpty(room_id)) {
                        LiveStart liveStart = new LiveStart(room_id, getIntent().getStringExtra("video_id"));
                        WebSocketManager.getInstance().sendObjectMessage(liveStart);
                    } else {//首次直播
                        if (roomCreateLive != null) {
                            WebSocketManager.getInstance().sendObjectMessage(roomCreateLive);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 推流出错回调，收到错误需要重新启动推流
     */
    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what) {
                // For this code the preview is stopped and restarted 5000 ms later through the
                // permission-checked path.
                case -2006:
                    mStreamer.stopCameraPreview();
                    // 延时后重新启动摄像头预览
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCameraPreviewWithPermCheck();
                        }
                    }, 5000);
                    break;
                // These codes are ignored on purpose: neither a retry nor a notice follows.
                case -2005:
                case -2004:
                case -2003:
                case -2002:
                case -2001:
                    break;
                // These two codes also show the anchor notice, which stays up until the next push
                // success hides it; every unlisted code retries without the notice.
                case -1010:
                case -1007:
                    mTvAnchorLive.setVisibility(View.VISIBLE);
                    tryRePublish();
                    break;
                default:
                    tryRePublish();
                    break;
            }
        }

        private void tryRePublish() {
            // Marks the retry for the success toast, closes the time segment so the outage isn't
            // counted, then stops and restarts the push after 3000 ms.
            bRetry = true;
            if (beginTime != 0) {
                liveTime = System.currentTimeMillis() - beginTime + liveTime;
                beginTime = 0;
            }
            mStreamer.stopStream();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStreamer.startStream();
                }
            }, 3000);
        }

    };

    public void beauty(boolean bUse) {
        // true applies the stored filter id (20, or 19 after a filter error), false applies id 0.
        if (bUse) {
            mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), beauty);
        } else {
            mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
        }
    }

    public void flipCamera() {
        // Flips are ignored within 1000 ms of the last accepted one. For example, clicks at 5000
        // and 5600 ms: the second is dropped because 600 < 1000.
        long clickTime = System.currentTimeMillis();//防止快速点击
        if (clickTime - lastClickTime >= 1000) {
            lastClickTime = clickTime;
            mStreamer.switchCamera();
            // After switching to the front camera the torch is turned off.
            if (mStreamer.isFrontCamera()) {
                mStreamer.toggleTorch(false);
            }
        }
    }

    public boolean isFrontCamera() {
        // Returns false rather than failing if the streamer has not been built.
        return mStreamer != null ? mStreamer.isFrontCamera() : false;
    }

    public boolean onFlashClick(boolean isFlashOpened) {
        boolean result = false;
        // Turning the torch off always works and returns true; turning it on works only on the
        // back camera, so on the front camera this returns false and leaves the torch alone.
        if (!mStreamer.isFrontCamera() || !isFlashOpened) {
            if (!isFlashOpened) {
                mStreamer.toggleTorch(false);
            } else  {
                mStreamer.toggleTorch(true);
            }
            result = true;
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketClose close) {
        // Copies the room id from the last room info into room_id and then clears it, so later
        // RoomEnter messages use that id.
        if (roomInfo != null) {
            room_id = roomInfo.room_id;
            roomInfo = null;
        }
    }

    /**
     * 控制音量
     *
     * @param direction 增大或减小
     */
    public void upDownVolume(int direction) {
        // ADJUST_RAISE and ADJUST_LOWER are +1 and -1, so this steps the voice-call level by one,
        // for example 4 to 5. The streamer's voice volume is then set to the new level divided by
        // the maximum.
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, streamVolume + direction, AudioManager.FLAG_SHOW_UI);
        float volume = (float) (mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 0.1
                / (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * 0.1));
        if (mStreamer != null) {
            mStreamer.setVoiceVolume(volume);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Mp3Info info) {
        // The current track is stopped before the new one starts, so only one background track
        // plays; the close button then becomes visible, and clicking it stops the music and hides
        // it.
        mStreamer.stopBgm();
        mStreamer.startBgm(info.getUrl(), true);
        mStreamer.setHeadsetPlugged(true);
        mBtnYinxiaoGuan.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VolumeNum volume) {
        // bHome means the background-music slider: progress 0 to 100 becomes a fraction, for
        // example 45 to 0.45. Otherwise progress is used directly as the voice-call stream level.
        if (volume.bHome) {
            currentVolume = volume.progress / 100f;
            mStreamer.getAudioPlayerCapture().getBgmPlayer().setVolume(currentVolume);
        } else {
            float volume1 = (float) (mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 0.1
                    / (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * 0.1));
            mStreamer.setVoiceVolume(volume1);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume.progress, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 监听观众的进入和离开
     */

    @Subscribe
    public void onEventMainThread(UserEnterRoomAll event) {
        userEnterRoomAll(event);
    }

    @Subscribe
    public void onEventMainThread(UserQuitRoom event) {
        userQuitRoom(event);
    }

    /**
     * 监听房间关闭
     */
    @Subscribe
    public void onEventMainThread(RoomCloseSocket event) {
        // When the server closes the room, the after-live screen opens, still guarded by isEnter.
        trunLiveAfter();
    }

    @Subscribe
    public void onEventMainThread(ErrorSocket errorSocket) {
        int code = errorSocket.code;
        String _m = errorSocket._m;
        // Errors from room.create or room.createLive end this screen with RESULT_OK; every other
        // request's error is handled by code.
        if (!TextUtils.equals("/v1/room.create", _m) && !TextUtils.equals("/v1/room.createLive", _m)) {
            // 1603 opens the money dialog; 1602 re-enters the room unless the failed request was
            // the room quit itself; 1600 leaves for the after-live screen once.
            if (code == 1603) {
                showMoneyDialog();
            } else if (code == 1602) {
                if (!TextUtils.equals(_m, _mRoomQuit)) {
                    RoomEnter roomEnter = new RoomEnter(room_id);
                    WebSocketManager.getInstance().sendObjectMessage(roomEnter);
                }
            } else if (code == 1600 && !isEnter) {
                Intent intent5 = new Intent(BaseApplication.getInstance(), LiveAfterActivity.class);
                intent5.putExtra("look_user_num", room_online_count);
                intent5.putExtra("get_num", cur_coin + "");
                intent5.putExtra("live_self", false);
                intent5.putExtra("room_id", room_id);
                startActivity(intent5);
                living = false;
                finish();
                isEnter = true;
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}

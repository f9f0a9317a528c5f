/*
 * Plays a live stream in a draggable overlay window, using the media player held in
 * BaseApplication.mFloatingBean, and is driven by start intents that carry an OPERATION extra.
 * onStartCommand turns each operation into a SHOW_DIALOG or HIDE_DIALOG message for mHandler,
 * which sizes, positions, adds and removes topView through the static wm and params set up in
 * createFloatView. The touch listener drags the window inside fixed margins and snaps it to the
 * nearest edge on release. Two taps within a second reopen the play activity. EventBus
 * subscriptions, registered in onCreate and unregistered in onDestroy, react to room-close,
 * anchor-enter and anchor-quit socket events.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.activity.live.LiveLandPlayActivity;
import com.obvanix.app.account.activity.live.LivePlayActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.SendSocketBean.RoomEnter;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 创建悬浮窗口准备就绪
 */
public class TopWindowService extends Service {
    /**
     * screenWidth holds the shorter screen side and screenHeight the longer side minus the status
     * bar, so all sizes and limits are worked out for portrait whatever the current orientation.
     */
    private float screenWidth, screenHeight;
    private View topView;
    /**
     * Tracks whether topView is attached to wm. It guards addView and removeView so that repeated
     * show or hide requests never add the view twice or remove a detached view.
     */
    private boolean isAdded = false;
    /**
     * These are assigned in createFloatView, which onCreate calls before any start command, so the
     * handler and the touch listener can rely on them.
     */
    private static WindowManager wm;
    private static WindowManager.LayoutParams params;
    private static final int SHOW_DIALOG = 273;
    private static final int HIDE_DIALOG = 546;
    private SurfaceHolder surfaceHolder;
    /**
     * These are copied from mFloatingBean on every show request. They are used later to reopen the
     * play activity and to fill the room-close intent.
     */
    private String room_id, video_id, anchor_url;
    /**
     * Holds the time of the last qualifying tap. It is reset to 0 after a double tap, so the next
     * tap starts a new pair.
     */
    private long exitTime;
    /**
     * Overlay size in pixels, set when SHOW_DIALOG runs. It also drives every clamp and snap limit
     * in the touch listener.
     */
    private float surfaceWidth, surfaceHeight;
    private int source_type = 1;//	1:竖屏 ；2：横屏

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so callers drive this service only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Taking min and max makes the result independent of orientation. For example, 1920x1080
        // gives a width of 1080 and a height of 1920 minus the status bar.
        screenWidth = Math.min(BaseUtil.getScreenWidth(), BaseUtil.getScreenHeight());
        screenHeight = Math.max(BaseUtil.getScreenWidth(), BaseUtil.getScreenHeight()) - BaseUtil.getStatusBarHeight();
        EventBus.getDefault().register(this);
        // Must run in onCreate because handleMessage uses wm, params and surfaceHolder, which are
        // created here.
        createFloatView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static final String OPERATION = "operation";
    public static final int OPERATION_SHOW = 100;
    public static final int OPERATION_HIDE = 101;
    public static final int OPERATION_CLOSE = 102;
    public static final int OPERATION_RELEASE = 103;
    public static final int OPERATION_VOLUME = 104;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && OPERATION != null) {
            // An intent without the extra is treated as OPERATION_SHOW.
            int operation = intent.getIntExtra(OPERATION, OPERATION_SHOW);
            switch (operation) {
                case OPERATION_SHOW:
                    // Reads mFloatingBean without a null check, so a show request assumes the bean
                    // has already been filled.
                    room_id = BaseApplication.mFloatingBean.room_id;
                    video_id = BaseApplication.mFloatingBean.video_id;
                    anchor_url = BaseApplication.mFloatingBean.anchor_url;
                    source_type = BaseApplication.mFloatingBean.source_type;
                    // The show message is queued before the room checks below, so the overlay
                    // appears even when no RoomEnter is sent.
                    mHandler.sendEmptyMessage(SHOW_DIALOG);
                    // RoomEnter is sent only for a non-empty room id, when not exiting the living
                    // page, and when getToRetry is set. The flag is cleared afterwards, so later
                    // show requests do not resend until it is set again.
                    if (room_id == null || TextUtils.isEmpty(room_id) || BaseApplication.bExitLivingPage || ! BaseApplication.getToRetry) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                    WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
                    BaseApplication.getToRetry = false;
                    break;
                case OPERATION_HIDE:
                    mHandler.sendEmptyMessage(HIDE_DIALOG);
                    break;
                // CLOSE hides the window and stops the service but leaves the player alive.
                // RELEASE below also detaches the display, stops and releases the player, and
                // clears the shared bean.
                case OPERATION_CLOSE:
                    mHandler.sendEmptyMessage(HIDE_DIALOG);
                    stopSelf();
                    break;
                case OPERATION_RELEASE:
                    mHandler.sendEmptyMessage(HIDE_DIALOG);
                    if (BaseApplication.mFloatingBean != null) {
                        BaseApplication.mFloatingBean.ksyMediaPlayer.setDisplay(null);
                        BaseApplication.mFloatingBean.ksyMediaPlayer.stop();
                        BaseApplication.mFloatingBean.ksyMediaPlayer.release();
                        BaseApplication.mFloatingBean.ksyMediaPlayer = null;
                    }
                    BaseApplication.mFloatingBean = null;
                    stopSelf();
                    break;
                // Hides the window and mutes the player with zero volume on both channels, without
                // stopping playback.
                case OPERATION_VOLUME:
                    mHandler.sendEmptyMessage(HIDE_DIALOG);
                    if (BaseApplication.mFloatingBean != null) {
                        BaseApplication.mFloatingBean.ksyMediaPlayer.setVolume(0, 0);
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG://显示
                    // Sizing runs only while detached. Landscape takes 9/20 of the usable width at
                    // 16:9; portrait takes a quarter at the screen's aspect. With screenWidth
                    // 1080, dip2px(10)=30 and screenHeight 1860: landscape gives 472.5x265.8, and
                    // portrait gives 262.5x452.1.
                    if (!isAdded) {
                        if (source_type == 2) {
                            surfaceWidth = (screenWidth - BaseUtil.dip2px(10)) * 9 / 20;
                            surfaceHeight = surfaceWidth * 9 / 16;
                        } else {
                            surfaceWidth = (screenWidth - BaseUtil.dip2px(10)) / 4;
                            surfaceHeight = surfaceWidth * screenHeight / screenWidth;
                        }
                        params.width = (int) surfaceWidth;
                        params.height = (int) surfaceHeight;
                    }
                    // The window is attached only when a player exists and room_id is set.
                    // Otherwise the show message changes nothing but the size.
                    if (!isAdded && BaseApplication.mFloatingBean.ksyMediaPlayer != null && room_id != null) {
                        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // The 0.1 factors cancel, giving the current music volume as a fraction of
                        // the maximum. For example, 7 of 15 gives about 0.467.
                        float currentVolume = (float) (curVolume * 0.1 / (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.1));
                        BaseApplication.mFloatingBean.ksyMediaPlayer.setVolume(currentVolume, currentVolume);
                        BaseApplication.mFloatingBean.ksyMediaPlayer.setDisplay(surfaceHolder);
                        // The window is added first and then moved. x and y are treated as offsets
                        // of the window centre from the screen centre. The start spot leaves a 5dp
                        // right margin and a 55dp bottom margin. For example, 1080 wide, 262.5
                        // surface and dip2px(5)=15 give x = 540-15-131.25 = 393.
                        wm.addView(topView, params);
                        params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);
                        params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                        wm.updateViewLayout(topView, params);
                        isAdded = true;
                    }
                    break;
                case HIDE_DIALOG://隐藏
                    if (isAdded) {
                        // Removal happens only when attached, so hiding twice or hiding before
                        // showing is harmless.
                        wm.removeView(topView);
                        isAdded = false;
                    }
                    break;
            }
            // Returning false reports the message as not handled by this callback.
            return false;
        }
    });

    /**
     * 创建悬浮框
     */
    private void createFloatView() {
        topView = View.inflate(BaseApplication.getInstance(), R.layout.dialog_floating, null);
        topView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is stopped, released and a RoomQuit sent only when not exiting the
                // living page. The shared bean is cleared in either case before the window is
                // removed and the service stops.
                if (BaseApplication.mFloatingBean.ksyMediaPlayer != null) {
                    if (!BaseApplication.bExitLivingPage) {
                        BaseApplication.mFloatingBean.ksyMediaPlayer.setDisplay(null);
                        BaseApplication.mFloatingBean.ksyMediaPlayer.stop();
                        BaseApplication.mFloatingBean.ksyMediaPlayer.release();
                        BaseApplication.mFloatingBean.ksyMediaPlayer = null;
                        WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
                    }
                }
                BaseApplication.mFloatingBean = null;
                if (isAdded) {
                    wm.removeView(topView);
                }
                TopWindowService.this.stopSelf();

            }
        });
        SurfaceView mDialogSurfaceView = (SurfaceView) topView.findViewById(R.id.surface_display);
        surfaceHolder = mDialogSurfaceView.getHolder();
        // Reattaching the display in surfaceCreated lets the video return whenever the surface is
        // rebuilt, such as after the window is added again. surfaceChanged sets the scaling mode
        // only while playing.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (BaseApplication.mFloatingBean.ksyMediaPlayer != null) {
                    BaseApplication.mFloatingBean.ksyMediaPlayer.setDisplay(holder);
                    BaseApplication.mFloatingBean.ksyMediaPlayer.setScreenOnWhilePlaying(true);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (BaseApplication.mFloatingBean.ksyMediaPlayer != null && BaseApplication.mFloatingBean.ksyMediaPlayer.isPlaying()) {
                    BaseApplication.mFloatingBean.ksyMediaPlayer.setVideoScalingMode(2);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // API level M and above get TYPE_SYSTEM_ALERT; older levels use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.format = PixelFormat.OPAQUE;
        // NOT_TOUCH_MODAL and NOT_FOCUSABLE let touches outside the window and key input reach
        // whatever is below. KEEP_SCREEN_ON holds the display on while the overlay is shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        /** 监听拖动事件 */
        topView.setOnTouchListener(new View.OnTouchListener() {
            // The raw pointer position and the window offset are recorded at ACTION_DOWN. Each
            // move is measured from that down point, not from the previous move, so rounding does
            // not build up during a drag.
            int lastX, lastY;
            int paramX, paramY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        params.x = paramX + dx;
                        params.y = paramY + dy;
                        // Clamping keeps a 5dp margin on the left, right and top and a 55dp margin
                        // at the bottom, using the same centre-offset limits as the initial
                        // placement.
                        if (params.x < (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2)) {
                            params.x = (int) (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2);
                        } else if (params.x > (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2)) {
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);
                        }
                        if (params.y < (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2)) {
                            params.y = (int) (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2);
                        } else if (params.y > (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2)) {
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                        }
                        wm.updateViewLayout(topView, params);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is detected only by horizontal travel below the system touch slop.
                        // Vertical movement is not checked.
                        if (Math.abs(event.getRawX() - lastX) < ViewConfiguration.get(TopWindowService.this.getApplicationContext()).getScaledTouchSlop()) {
                            // The first tap records the time. A second tap within 1000 ms opens
                            // LivePlayActivity, or LiveLandPlayActivity for landscape. NEW_TASK is
                            // needed because the start comes from a service context.
                            if (System.currentTimeMillis() - exitTime > 1000) {
                                exitTime = System.currentTimeMillis();
                            } else {
                                exitTime = 0;
                                Intent dialogIntent = new Intent(getBaseContext(), LivePlayActivity.class);
                                if (source_type == 2) {
                                    dialogIntent = new Intent(getBaseContext(), LiveLandPlayActivity.class);
                                }
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                dialogIntent.putExtra("room_id", room_id);
                                dialogIntent.putExtra("video_id", video_id);
                                dialogIntent.putExtra("anchor_url", anchor_url);
                                dialogIntent.putExtra("living", true);
                                getApplication().startActivity(dialogIntent);
                            }
                        }
                        //自动吸边
                        float leftFree = screenWidth / 2 + params.x - BaseUtil.dip2px(5);
                        float rightFree = screenWidth / 2 - params.x - BaseUtil.dip2px(5);
                        float topFree = screenHeight / 2 + params.y - BaseUtil.dip2px(5);
                        float bottomFree = screenHeight / 2 - params.y - BaseUtil.dip2px(55);
                        // Free space is measured from the window centre to each edge, minus that
                        // edge's margin. The smallest wins, and ties go to left, then right, top,
                        // bottom. On 1080 width with x=300 and 15px margins, left=825 and
                        // right=225, so right wins if top and bottom are larger. Only that one
                        // axis moves.
                        if (leftFree <= rightFree && leftFree <= topFree && leftFree <= bottomFree) {
                            params.x = (int) (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2);
                        } else if (rightFree <= leftFree && rightFree <= topFree && rightFree <= bottomFree) {
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);
                        } else if (topFree <= rightFree && topFree <= leftFree && topFree <= bottomFree) {
                            params.y = (int) (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2);
                        } else if (bottomFree <= rightFree && bottomFree <= topFree && bottomFree <= leftFree) {
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                        }
                        //最终确定
                        if (params.x < (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2)) {
                            params.x = (int) (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2);
                        } else if (params.x > (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2)) {
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);
                        }
                        if (params.y < (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2)) {
                            params.y = (int) (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2);
                        } else if (params.y > (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2)) {
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                        }
                        wm.updateViewLayout(topView, params);
                        break;
                }
                // Returning true consumes every event, so the down, move and up of one gesture all
                // reach this listener.
                return true;
            }
        });
    }

    /**
     * WebSocket代码
     */
    @Subscribe
    public void onEventMainThread(final RoomCloseSocket roomCloseSocket) {
        // The delay is the player's cached audio duration, passed as milliseconds, or 0 without a
        // player. This reads mFloatingBean outside the runnable, so the bean must be present when
        // the event arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any failure while building or starting the end screen is only printed. The
                // cleanup after the catch still runs either way.
                try {
                    RoomInfo room_info = roomCloseSocket.room_info;
                    Intent endIntent = new Intent(BaseApplication.getInstance(), LiveAfterActivity.class);
                    endIntent.putExtra("look_user_num", room_info.total_audience_cnt);
                    endIntent.putExtra("liveinfo", BaseApplication.mFloatingBean.mLiveInfo);
                    endIntent.putExtra("get_num", room_info.cur_coin + "");
                    endIntent.putExtra("live_self", false);
                    endIntent.putExtra("room_id", room_id);
                    endIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(endIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the end screen launches, the window is hidden, the player is detached,
                // stopped and released, the shared bean is cleared and the service stops. This
                // matches OPERATION_RELEASE.
                mHandler.sendEmptyMessage(HIDE_DIALOG);
                if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.ksyMediaPlayer != null) {
                    BaseApplication.mFloatingBean.ksyMediaPlayer.setDisplay(null);
                    BaseApplication.mFloatingBean.ksyMediaPlayer.stop();
                    BaseApplication.mFloatingBean.ksyMediaPlayer.release();
                    BaseApplication.mFloatingBean.ksyMediaPlayer = null;
                }
                BaseApplication.mFloatingBean = null;
                stopSelf();
            }
        },BaseApplication.mFloatingBean.ksyMediaPlayer != null ? BaseApplication.mFloatingBean.ksyMediaPlayer.getAudioCachedDuration() : 0);
    }

    //主播进入刷新
    @Subscribe
    public void onEventMainThread(UserEnterRoomAll userEnterRoomAll) {
        // Only anchor entries matter, and only for portrait rooms (source_type 1). Playback
        // resumes when the anchor returns.
        if (userEnterRoomAll.is_anchor == 1) {
            if (source_type == 1 && BaseApplication.mFloatingBean.ksyMediaPlayer != null) {
                BaseApplication.mFloatingBean.ksyMediaPlayer.start();
            }
        }
    }

    //主播离开刷新
    @Subscribe
    public void onEventMainThread(UserQuitRoom userQuitRoom) {
        // The mirror of the entry handler: the portrait player pauses when the anchor leaves.
        // Landscape rooms are not affected.
        if (userQuitRoom.is_anchor == 1) {
            if (source_type == 1 && BaseApplication.mFloatingBean.ksyMediaPlayer != null) {
                BaseApplication.mFloatingBean.ksyMediaPlayer.pause();
            }
        }
    }
}

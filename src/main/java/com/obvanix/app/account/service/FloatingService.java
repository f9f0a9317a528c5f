/*
 * Shows a small draggable video window over other apps for a live session kept in a shared
 * application-level bean, and tears it down on request. onCreate builds the overlay view and its
 * layout params once; onStartCommand turns an intent's operation code into show or hide messages
 * for a handler, which adds or removes that view with the window manager. The touch listener drags
 * the window within margins, snaps it to the nearest screen edge on release, and opens a full
 * player after two quick taps. A room-close event opens the after-live screen, leaves the session,
 * clears the shared bean and stops the service.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.activity.live.LiveLandPlayActivity;
import com.obvanix.app.account.activity.live.LivePlayActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.SendSocketBean.RoomEnter;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FloatingService extends Service {
    /**
     * Intent extra key for the operation code; a start intent without it is treated as
     * OPERATION_SHOW.
     */
    public  static  final  String OPERATION ="operation";
    private String room_id ,video_id,anchor_url;
    public static  final  int  OPERATION_SHOW=100;
    public static  final  int  OPERATION_HIDE=101;
    public static  final  int  OPERATION_CLOSE=102;
    public static  final  int  OPERATION_RELEASE=103;
    public static  final  int  OPERATION_VOLUME=104;
    /**
     * screenWidth is the shorter screen side and screenHeight the longer side minus the status
     * bar, so all geometry is portrait whatever the orientation at creation; the surface sizes are
     * only set when a SHOW message is handled, and the drag and snap math reads them.
     */
    private float screenWidth,screenHeight,surfaceWidth,surfaceHeight;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Static, so every instance shares them; the clamping and snapping math treats params.x and
     * params.y as offsets of the window's centre from the screen centre.
     */
    private static WindowManager wm;
    private View topView;
    private GSVideoView mDialogSurfaceView;
    private static WindowManager.LayoutParams params;
    /**
     * True only while topView is attached to the window manager; it keeps addView and removeView
     * from running twice.
     */
    private boolean isAdded = false;
    private int source_type=1;//视频来源类型  2 横屏推流 3 gensee
    /**
     * Time of the last tap that may start a double tap; it is reset to 0 once a double tap opens
     * the player.
     */
    private long exitTime;

    private static final int SHOW_DIALOG = 0x111;
    private static final int HIDE_DIALOG = 0x222;
    /**
     * Runs SHOW and HIDE on the handler's thread, so they happen after onStartCommand returns and
     * in the order they were posted.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    if (!isAdded) {
                        // Sizes use the short side minus a 10dp margin, W = screenWidth -
                        // dip2px(10); with W = 1050, type 3 gives 350 by 262.5, type 2 gives 472.5
                        // by about 265.8 (16:9), and any other type gives 262.5 wide with the
                        // screen's own aspect ratio.
                        if (source_type==3) {
                            surfaceWidth = (screenWidth-BaseUtil.dip2px(10)) / 3;
                            surfaceHeight = surfaceWidth *3/ 4;
                        } else if(source_type==2){
                            surfaceWidth = (screenWidth-BaseUtil.dip2px(10)) * 9 / 20;
                            surfaceHeight = (surfaceWidth * 9 / 16);
                        }else {
                            surfaceWidth = (screenWidth-BaseUtil.dip2px(10)) / 4;
                            surfaceHeight = surfaceWidth * screenHeight/ screenWidth;
                        }
                        params.width = (int) surfaceWidth;
                        params.height = (int) surfaceHeight;
                        // Attaches only when the shared bean, its session object and room_id all
                        // exist; otherwise the sizes are set but nothing is shown and isAdded
                        // stays false, so a later SHOW tries again.
                        if (!isAdded && BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.simpleImpl != null&&room_id != null) {
                            // Reopens the speaker and routes the session's video into this
                            // window's view before the window appears.
                            BaseApplication.mFloatingBean.simpleImpl.getRtSdk().audioOpenSpeaker(null);
                            BaseApplication.mFloatingBean.simpleImpl.setVideoView(mDialogSurfaceView);
                            wm.addView(topView, params);
                            // The view must be added before updateViewLayout can move it; the
                            // start position is the bottom-right corner, 5dp from the right edge
                            // and 55dp above the bottom.
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) -surfaceWidth/2);
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight/2);
                            wm.updateViewLayout(topView, params);
                            isAdded = true;
                        }
                    }
                    break;
                case HIDE_DIALOG:
                    if (isAdded) {
                        wm.removeView(topView);
                        isAdded = false;
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any onStartCommand, so the event bus subscription and the view and params
        // exist before the first handler message uses them.
        screenWidth = Math.min(BaseUtil.getScreenWidth(), BaseUtil.getScreenHeight());
        screenHeight = Math.max(BaseUtil.getScreenWidth(), BaseUtil.getScreenHeight()) - BaseUtil.getStatusBarHeight();
        EventBus.getDefault().register(this);
        createFloatView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart by the system, does nothing here.
        if(intent!= null&&OPERATION!=null) {
            int op = intent.getIntExtra(OPERATION, OPERATION_SHOW);
            switch (op) {
                case OPERATION_SHOW:
                    // SHOW copies the room data out of the shared bean, so the double-tap intent
                    // and the room-close screen can still use it after the bean is cleared.
                    room_id = BaseApplication.mFloatingBean.room_id;
                    video_id = BaseApplication.mFloatingBean.video_id;
                    anchor_url = BaseApplication.mFloatingBean.anchor_url;
                    source_type = BaseApplication.mFloatingBean.source_type;
                    mHandler.sendEmptyMessage(SHOW_DIALOG);
                    // Re-enters the room over the socket only when the app marked the connection
                    // for retry, room_id is non-empty and the living page was not exited; the flag
                    // is cleared so it is sent once.
                    if (room_id != null && !TextUtils.isEmpty(room_id) && !BaseApplication.bExitLivingPage) {
                        if (BaseApplication.getToRetry) {//连接断开了,重新调roomenter
                            WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
                            BaseApplication.getToRetry = false;
                        }
                    }
                    break;
                case OPERATION_HIDE:
                    mHandler.sendEmptyMessage(HIDE_DIALOG);
                    break;
                // CLOSE only hides the window and stops the service, keeping the session; RELEASE
                // also detaches the video and document views, leaves the session and drops the
                // shared bean.
                case OPERATION_CLOSE:
                    mHandler.sendEmptyMessage(HIDE_DIALOG);
                    stopSelf();
                    break;
                case OPERATION_RELEASE:
                    mHandler.sendEmptyMessage(HIDE_DIALOG);
                    if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.simpleImpl != null) {
                        BaseApplication.mFloatingBean.simpleImpl.setGSDocViewGx(null);
                        BaseApplication.mFloatingBean.simpleImpl.setVideoView(null);
                        BaseApplication.mFloatingBean.simpleImpl.leave(true);
                    }
                    BaseApplication.mFloatingBean = null;
                    stopSelf();
                    break;
                // Hides the window and mutes the session's speaker; the callback only logs the
                // result.
                case OPERATION_VOLUME:
                    mHandler.sendEmptyMessage(HIDE_DIALOG);
                    if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.simpleImpl != null) {
                        BaseApplication.mFloatingBean.simpleImpl.getRtSdk().audioCloseSpeaker(new OnTaskRet() {
                            @Override
                            public void onTaskRet(boolean b, int i, String s) {
                                Log.e("audio","b = "+b+"  i="+i+"  s="+s);
                            }
                        });
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    private void createFloatView() {
        // The close button leaves the session and sends a room quit only while the living page has
        // not been exited; in every case it removes an attached window and stops the service.
        topView = View.inflate(BaseApplication.getInstance(), R.layout.floating, null);
        topView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.simpleImpl != null&&!BaseApplication.bExitLivingPage) {
                    BaseApplication.mFloatingBean.simpleImpl.leave(true);
                    BaseApplication.mFloatingBean = null;
                    WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
                }
                if (isAdded)
                    wm.removeView(topView);
                FloatingService.this.stopSelf();
            }
        });
        mDialogSurfaceView = (GSVideoView) topView.findViewById(R.id.surface_display);
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // 设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;// android6.0以上
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Not touch-modal lets touches outside the window reach the apps below, not focusable
        // keeps key input away from it, and keep-screen-on holds the display awake while it shows.
        params.format = PixelFormat.OPAQUE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        topView.setOnTouchListener(new View.OnTouchListener() {
            // Raw touch position and window offset at ACTION_DOWN; each move is measured from
            // these, not from the last move.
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
                        // Raw screen coordinates are used because the view itself moves under the
                        // finger, which would skew view-relative coordinates.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        params.x = paramX + dx;
                        params.y = paramY + dy;

                        // Keeps the window 5dp from the left, right and top edges and 55dp from
                        // the bottom; with screenWidth 1080, surfaceWidth 350 and dip2px(5) = 15,
                        // x stays within -350 to 350.
                        if (params.x < BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2)
                            params.x = (int) (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2);
                        else if (params.x > screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2)
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);

                        if (params.y < BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2)
                            params.y = (int) (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2);
                        else if (params.y > screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2)
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                        wm.updateViewLayout(topView, params); // 刷新显示
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a release whose horizontal travel is under the touch slop, and
                        // vertical travel is not checked; the first tap records the time and a
                        // second within 1000 ms opens the player.
                        float dX = event.getRawX() - lastX;
                        if (Math.abs(dX) < ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop()) {
                            if (System.currentTimeMillis() - exitTime > 1000) {
                                exitTime = System.currentTimeMillis();
                            } else {
                                exitTime = 0;
                                Intent dialogIntent = new Intent(getBaseContext(), LivePlayActivity.class);
                                // Type 2 opens the landscape player, type 3 the Gensee player, and
                                // any other type the default player.
                                if (source_type==2) {
                                    dialogIntent = new Intent(getBaseContext(),LiveLandPlayActivity.class);
                                }else if (source_type ==3){
                                    dialogIntent = new Intent(getBaseContext(), GenseeLandPlayActivity.class);
                                }
                                // NEW_TASK is needed because the activity is started from a
                                // service, not from an activity.
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                dialogIntent.putExtra("room_id", room_id);
                                dialogIntent.putExtra("video_id", video_id);
                                dialogIntent.putExtra("anchor_url", anchor_url);
                                dialogIntent.putExtra("living", true);
                                getApplication().startActivity(dialogIntent);
                            }
                        }
                        // Compares the gaps between the window centre and each margin line (left,
                        // right, top, bottom) and snaps to the smallest, testing in that order, so
                        // ties go to the earlier edge; with x = 300, y = 0, screen 1080 by 1800
                        // and dp margins of 15 and 165, the gaps are 825, 225, 885 and 735, so it
                        // snaps right.
                        if (screenWidth / 2 + params.x - BaseUtil.dip2px(5) <= screenWidth / 2 - params.x - BaseUtil.dip2px(5) && screenWidth / 2 + params.x - BaseUtil.dip2px(5) <= screenHeight / 2 + params.y - BaseUtil.dip2px(5) && screenWidth / 2 + params.x - BaseUtil.dip2px(5) <= screenHeight / 2 - params.y - BaseUtil.dip2px(55))
                            params.x = (int) (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2);
                        else if (screenWidth / 2 - params.x - BaseUtil.dip2px(5) <= screenWidth / 2 + params.x - BaseUtil.dip2px(5) && screenWidth / 2 - params.x - BaseUtil.dip2px(5) <= screenHeight / 2 + params.y - BaseUtil.dip2px(5) && screenWidth / 2 - params.x - BaseUtil.dip2px(5) <= screenHeight / 2 - params.y - BaseUtil.dip2px(55))
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);
                        else if (screenHeight / 2 + params.y - BaseUtil.dip2px(5) <= screenWidth / 2 + params.x - BaseUtil.dip2px(5) && screenHeight / 2 + params.y - BaseUtil.dip2px(5) <= screenWidth / 2 - params.x - BaseUtil.dip2px(5) && screenHeight / 2 + params.y - BaseUtil.dip2px(5) <= screenHeight / 2 - params.y - BaseUtil.dip2px(55))
                            params.y = (int) (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2);
                        else if (screenHeight / 2 - params.y - BaseUtil.dip2px(55) <= screenWidth / 2 - params.x - BaseUtil.dip2px(5) && screenHeight / 2 - params.y - BaseUtil.dip2px(55) <= screenHeight / 2 + params.y - BaseUtil.dip2px(5) && screenHeight / 2 - params.y - BaseUtil.dip2px(55) <= screenWidth / 2 + params.x - BaseUtil.dip2px(5))
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);

                        // A snap moves only one axis, so both axes are clamped again to keep the
                        // other one inside the margins.
                        if (params.x < BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2)
                            params.x = (int) (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2);
                        else if (params.x > screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2)
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);

                        if (params.y < BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2)
                            params.y = (int) (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2);
                        else if (params.y > screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2)
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                        wm.updateViewLayout(topView, params); // 刷新显示
                        break;
                }
                // Consuming every event makes sure this listener keeps receiving the move and up
                // events after ACTION_DOWN.
                return true;
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RoomCloseSocket roomCloseSocket) {
        // Defers the work to a Runnable on the current thread's looper with no delay, so it runs
        // after the current event dispatch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any failure while building the after-live intent, such as a missing room_info or
                // an already cleared shared bean, is printed, and the cleanup below still runs.
                try {
                    RoomInfo room_info = roomCloseSocket.room_info;
                    Intent endIntent = new Intent(BaseApplication.getInstance(), LiveAfterActivity.class);
                    endIntent.putExtra("look_user_num", room_info.total_audience_cnt);
                    endIntent.putExtra("liveinfo", BaseApplication.mFloatingBean.mLiveInfo);
                    endIntent.putExtra("get_num", "" + room_info.cur_coin);
                    endIntent.putExtra("live_self", false);
                    endIntent.putExtra("room_id", room_id);
                    endIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(endIntent);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleanup matches OPERATION_RELEASE, except that the video and document views are
                // not detached first.
                mHandler.sendEmptyMessage(HIDE_DIALOG);
                if (BaseApplication.mFloatingBean != null && BaseApplication.mFloatingBean.simpleImpl != null) {
                    BaseApplication.mFloatingBean.simpleImpl.leave(true);
                }
                BaseApplication.mFloatingBean = null;
                stopSelf();
            }
        }, 0);
    }

    @Subscribe
    public void onEventMainThread(UserEnterRoomAll chatMessageInRoom) {
    }

    @Subscribe
    public void onEventMainThread(UserQuitRoom chatMessageInRoom) {
    }
}

/*
 * Hosts a viewer's screen for a Gensee webcast room. It reads the room from the launching Intent
 * and then either joins the cast fresh through RtComp and an RtSimpleImpl, or adopts a player
 * already running in the floating window, and binds that player to the base class's video and
 * document views. RtComp.initWithGensee leads to onInited, which joins with the returned
 * parameter, and the player's callbacks then record the joined user and the playing flag. The
 * player is shared with the floating window through BaseApplication.mFloatingBean, which is
 * written on pause and cleared on close or destroy, so leaving the page can hand playback over
 * instead of ending it. Web socket room events arrive through EventBus and drive error handling,
 * the close screen, and the quiz and VIP dialogs.
 */
package com.obvanix.app.account.activity.gensee;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.AnswerBean;
import com.obvanix.app.account.WebSocket.bean.AnswerOkbean;
import com.obvanix.app.account.WebSocket.bean.ErrorSocket;
import com.obvanix.app.account.WebSocket.bean.RetryIsLive;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.bean.GenseeInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.SendSocketBean.RoomEnter;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.AnswerDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.LiveVipCheckDialog;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.enrique.stackblur.StackBlurManager;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GenseePlayActivity extends BaseGenseeActivity implements RtComp.Callback {

    /**
     * Live player for the cast. It is created by initSimpleImpl or taken from the floating bean,
     * and it is handed to the floating window on pause when floating playback is on.
     */
    private RtSimpleImpl simpleImpl;
    private StackBlurManager _stackBlurManager;
    private boolean room_close = false;
    /**
     * Set after the first room-closed error, so later ones do not open the close screen again.
     */
    private boolean isEnter = false;
    private AudioManager mAudioManager;

    /**
     * Request code for the overlay settings screen, matched again in onActivityResult.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 2457;


    private String anchor_url;
    private String mDataSource;
    private String video_id;
    /**
     * True between onVideoStart and onVideoEnd, and forced true when a floating player is adopted.
     * It decides whether the player may be handed to the floating window or must be left on
     * destroy.
     */
    private boolean bVideoPlay;
    private GenseeInfo genseeInfo;
    /**
     * Joined user from onRoomJoin; while it is null, endLiveX leaves through the base back
     * handling instead of leaveCast.
     */
    private UserInfo self;
    /**
     * Initialiser whose onInited callback drives the join; leaveCast detaches it.
     */
    private RtComp comp;

    AnswerDialog mAnswerDialog;
    LiveVipCheckDialog mVipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        BaseApplication.bExitLivingPage = true;
        initData(getIntent());
    }

    /**
     * Starts the join by building webcast parameters from the room number and password in
     * genseeInfo and the login nickname, then handing them to RtComp, whose onInited callback
     * performs the actual join. The user id is the login mobile parsed as a long when one is set,
     * so digits such as 1234 become the id 1234; otherwise it is a random long.
     */
    private void joinPlay() {
        comp = new RtComp(getApplicationContext(), this);
        InitParam mInitParam = new InitParam();
        mInitParam.setDomain("exam8.gensee.com");
        mInitParam.setNumber(genseeInfo.room_number);
        mInitParam.setNickName(BaseApplication.getLoginInfo().nickname);
        mInitParam.setJoinPwd(genseeInfo.room_password);
        mInitParam.setServiceType(ServiceType.WEBCAST);
        long uid = new Random().nextLong();
        if (BaseApplication.getLoginInfo() != null && BaseApplication.getLoginInfo().mobile != null && !TextUtils.equals("", BaseApplication.getLoginInfo().mobile)) {
            uid = Long.parseLong(BaseApplication.getLoginInfo().mobile);
        }
        mInitParam.setUserId(uid);
        comp.initWithGensee(mInitParam);
    }

    @Override
    public int setLiveType() {
        return 0;
    }

    /**
     * Creates the player whose callbacks update this screen. It must exist before onInited fires,
     * which is why initData calls this before joinPlay.
     */
    private void initSimpleImpl() {
        simpleImpl = new RtSimpleImpl() {

            @Override
            public void onJoin(boolean ret)//回调是否join成功
            {
                Log.e("gensee", "onJoin = " + ret);

            }

            @Override
            public Context onGetContext() {
                return getBaseContext();
            }

            // The view changes are posted to the UI thread with runOnUiThread, while the playing
            // flag is set directly.
            @Override
            protected void onVideoStart() {

                Log.e("gensee", "onVideoStart = ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        mVideoSurfaceView.setVisibility(View.VISIBLE);
                        mDocView.setVisibility(View.VISIBLE);
                    }
                });
                bVideoPlay = true;
                // 视频开始播放(直播/回放)
            }

            @Override
            protected void onVideoEnd() {
                Log.e("gensee", "onVideoEnd = ");
                // 视频停止播放(直播/回放)
                bVideoPlay = false;
            }

            @Override
            public void onRoomPublish(State newState) {
                Log.e("onRoomPublish", "直播状态 " + newState);
                // 直播状态
                super.onRoomPublish(newState);
            }

            // Keeps the joined user so endLiveX knows a cast was joined and must be left through
            // leaveCast.
            @Override
            public void onRoomJoin(int confStatus, UserInfo self, boolean isNeedDlClientSvr) {

                super.onRoomJoin(confStatus, self, isNeedDlClientSvr);
                // 入会回调
                GenseePlayActivity.this.self = self;
            }

        };

    }

    @Override
    protected void onPause() {
        super.onPause();
        setBaseKsyMediaPlayer();
    }

    /**
     * Publishes the player for the floating window. The bean is stored only if floating playback
     * is enabled and video is playing; otherwise the shared slot is set to null, which makes
     * onDestroy and a later initData treat the cast as not handed over.
     */
    public void setBaseKsyMediaPlayer() {
        FloatingBean mFloatingBean = new FloatingBean();
        mFloatingBean.room_id = room_id;
        mFloatingBean.video_id = video_id;
        mFloatingBean.anchor_url = anchor_url;
        mFloatingBean.mLiveInfo = mLiveInfo;
        mFloatingBean.source_type = 3;
        mFloatingBean.simpleImpl = simpleImpl;

        if (!BaseApplication.getBFloating() || !bVideoPlay) {
            mFloatingBean = null;
        }
        BaseApplication.mFloatingBean = mFloatingBean;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Switching to floating playback. On API 23 and above without overlay permission, the
            // slot is cleared and the settings screen opens, and onActivityResult finishes the
            // switch. Otherwise the app-ops check sets the floating flag, and the page is ended
            // either way.
            case R.id.btn_floating:
                if (!BaseApplication.getBFloating()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (!Settings.canDrawOverlays(this)) {
                            BaseApplication.mFloatingBean = null;
                            ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_LONG);
                            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
                            startActivityForResult(i, OVERLAY_PERMISSION_REQ_CODE);
                            return;
                        }
                    }
                    if (!BaseUtil.getAppOps(this)) {
                        BaseApplication.setBFloating(false);
                        ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_SHORT);
                    } else {
                        BaseApplication.setBFloating(true);
                    }
                    endLiveX();
                } else {
                    BaseApplication.setBFloating(true);
                    endLiveX();
                }
                break;
        }
    }

    @Override
    protected void playerControl() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        //关闭浮窗
        KsyUtils.closeTopFloating();
        // Runs on every start, so coming back to this page closes any floating window and releases
        // the media player used by it.
        KsyUtils.relaseKsyMedia();
    }

    /**
     * Reads room, video and anchor image from the Intent and sets up playback. If there is an
     * anchor image, it is loaded and blurred with radius 5 as the background; while it loads, on
     * failure, or with no image, the default background is shown.
     */
    protected void initData(Intent intent) {
        room_id = intent.getStringExtra("room_id");
        video_id = intent.getStringExtra("video_id");
        anchor_url = intent.getStringExtra("anchor_url");
        genseeInfo = (GenseeInfo) intent.getSerializableExtra("genseeInfo");
        if (anchor_url != null && !TextUtils.isEmpty(anchor_url)) {
            Picasso.with(this).load(anchor_url).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    _stackBlurManager = new StackBlurManager(bitmap);
                    ImageView iv_temp = (ImageView) findViewById(R.id.rlBg);
                    iv_temp.setImageDrawable(new BitmapDrawable(GenseePlayActivity.this._stackBlurManager.process(5)));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    findViewById(R.id.rlBg).setBackgroundResource(R.drawable.default_livebg);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    findViewById(R.id.rlBg).setBackgroundResource(R.drawable.default_livebg);
                }
            });
        } else {
            findViewById(R.id.rlBg).setBackgroundResource(R.drawable.default_livebg);
        }

        // Same live means the floating window currently holds a player for this very room, so that
        // player is adopted instead of joining again.
        boolean bSameLive = (BaseApplication.mFloatingBean != null && TextUtils.equals(BaseApplication.mFloatingBean.room_id, room_id)) ? true : false;
        if (!bSameLive) {
            // For a different room or no floating player, any previous Gensee session is released
            // first, then a new player is created and joined.
            KsyUtils.relaseGensee();
            mVideoSurfaceView.setVisibility(View.VISIBLE);
            mDocView.setVisibility(View.VISIBLE);
            initSimpleImpl();
            mDocView.showFillView();
            mDocView.setTouchforbidden(false);
            joinPlay();
        } else {//同一个直播，并且浮窗播放时
            // When the floating player is adopted, video is already running, so the progress bar
            // is hidden at once and the player is rebound to this page's views.
            simpleImpl = BaseApplication.mFloatingBean.simpleImpl;
            bVideoPlay = true;
            mProgressBar.setVisibility(View.GONE);
            mVideoSurfaceView.setVisibility(View.VISIBLE);
            mDocView.setVisibility(View.VISIBLE);
            simpleImpl = BaseApplication.mFloatingBean.simpleImpl;
            mDocView.showFillView();
            mDocView.setTouchforbidden(false);
            mDocView.setClickable(false);
            simpleImpl.setVideoView(mVideoSurfaceView);
            simpleImpl.setGSDocViewGx(mDocView);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds the existing player to this page's views after a stop; nothing is done before a
        // player exists.
        if (simpleImpl != null) {
            simpleImpl.setVideoView(mVideoSurfaceView);
            simpleImpl.setGSDocViewGx(mDocView);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cast is left only when it was not handed over, that is when floating is off or no
        // video was playing; otherwise the floating window keeps the player.
        if (simpleImpl != null && (!BaseApplication.getBFloating() || !bVideoPlay)) {
            simpleImpl.leave(false);
            simpleImpl = null;
            BaseApplication.mFloatingBean = null;
        }
        BaseApplication.bExitLivingPage = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
        if (selfInfo != null) {
            selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        }
        ivMessageNew.setVisibility(BaseApplication.msgNewTotal > 0 ? View.VISIBLE : View.GONE);
        ivShare.setVisibility(View.VISIBLE);
        ivGiftLiveTran.setVisibility(View.VISIBLE);
        WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
        Log.e("room", "roomEnter room_id = " + room_id);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mVipDialog != null && mVipDialog.isShowing()) {
            mVipDialog.getGouVip();
        }
    }

    @Override
    public void endLiveX() {
        if (WebSocketManager.getInstance().getConnection().isConnected() && !bAnchorInPlay) {
            if (!BaseApplication.getBFloating()) {
                WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
            }
        }
        if (self == null) {
            super.onBackPressed();
        } else {
            leaveCast();
        }
    }

    private void leaveCast() {
        if (comp != null) {
            // Clearing the callback stops further RtComp events from reaching this finishing page.
            comp.setCallback(null);
            comp = null;
        }
        finish();
    }

    @Override
    public void onInited(String joinParam) {
        if (simpleImpl != null) {
            simpleImpl.joinWithParam("", joinParam);
            simpleImpl.setVideoView(mVideoSurfaceView);
            simpleImpl.setGSDocViewGx(mDocView);
        }
    }

    @Override
    public void onErr(int errCode) { }

    @Override
    public void onBackPressed() {
        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            tvRepeat.setVisibility(View.GONE);
            llFunction.setVisibility(View.VISIBLE);
            rvPlayMessage.setVisibility(View.VISIBLE);
            return;
        }
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!BaseApplication.getBFloating()) {
                new DialogCenter(GenseePlayActivity.this, 2, "确认退出直播吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {

                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        endLiveX();
                    }
                });
            } else {
                endLiveX();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UserEnterRoomAll socketEvent) {
        userEnterRoomAll(socketEvent);
    }

    @Subscribe
    public void onEventMainThread(UserQuitRoom socketEvent) {
        userQuitRoom(socketEvent);
        if (socketEvent.is_anchor == 1) {
            if (source_type == 1) {
                String message = socketEvent.message;
                rvLiveMessageAdapter.addItem(new LiveTranMessage(socketEvent.user_info.id, socketEvent.user_info.nickname, 8, message));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final RoomCloseSocket socketEvent) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseApplication.mFloatingBean = null;
                    bVideoPlay = false;
                    RoomInfo info = socketEvent.room_info;
                    Intent intent = new Intent(GenseePlayActivity.this, LiveAfterActivity.class);
                    intent.putExtra("look_user_num", info.total_audience_cnt);
                    intent.putExtra("liveinfo", mLiveInfo);
                    intent.putExtra("get_num", String.valueOf(info.cur_coin));
                    intent.putExtra("live_self", false);
                    intent.putExtra("room_id", room_id);
                    room_close = true;
                    GenseePlayActivity.this.startActivity(intent);
                    leaveCast();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    @Subscribe
    public void onEventMainThread(ErrorSocket socketEvent) {
        int errorCode = socketEvent.code;
        if (errorCode == 1603) {// 余额不足
            showMoneyDialog();
        } else if (errorCode == 1602) {// 没有进入直播间
            if (!TextUtils.equals(socketEvent._m, _mRoomQuit)) {//禁言或踢出不需要重新进入
                WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
            }
        } else if (errorCode == 1600 && !isEnter) {// 房间已关闭
            Intent intent = new Intent(this, LiveAfterActivity.class);
            intent.putExtra("liveinfo", mLiveInfo);
            intent.putExtra("room_id", room_id);
            intent.putExtra("look_user_num", room_online_count);
            intent.putExtra("get_num", roomInfo != null ? String.valueOf(roomInfo.cur_coin) : "0");
            intent.putExtra("live_self", false);
            startActivity(intent);
            endLiveX();
            isEnter = true;
        }
    }

    @Subscribe
    public void onEventMainThread(RetryIsLive socketEvent) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == OVERLAY_PERMISSION_REQ_CODE)) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    BaseApplication.setBFloating(false);
                } else {
                    BaseApplication.setBFloating(true);
                    setBaseKsyMediaPlayer();
                    endLiveX();
                }
            }
        }
    }

    /**
     * Music stream volume as a fraction of its maximum. The two 0.1 factors cancel, so a volume of
     * 6 out of 15 gives 0.4.
     */
    public float getVolume() {
        return (float) ((mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 0.1) / ((mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.1)));
    }

    @Subscribe
    public void onEventMainThread(AnswerOkbean socketEvent) {
        ToastBetter.show("提交成功", Toast.LENGTH_SHORT);
    }

    @Subscribe
    public void onEventMainThread(AnswerBean socketEvent) {
        if (mAnswerDialog == null || !mAnswerDialog.isShowing() || mAnswerDialog.push_id != socketEvent.push_id) {
            mAnswerDialog = new AnswerDialog(this, socketEvent);
        }
    }

    @Subscribe
    public void onEventMainThread(VipDetailBean socketEvent) {
        openDialogCheck(socketEvent);
    }

    /**
     * Opens a VIP check dialog unless the bean is null or a dialog for the same id is already
     * showing. Its right button starts buying only when isLoginDialog returns true.
     */
    private void openDialogCheck(VipDetailBean bean) {
        if (bean != null && (mVipDialog == null || !mVipDialog.isShowing() || !mVipDialog.getId().equals(bean.id))) {
            mVipDialog = new LiveVipCheckDialog(this, bean, new OnDialogListener() {

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    if (isLoginDialog()) {
                        mVipDialog.isStartBuy();
                    }
                }
            });
            mVipDialog.show();
        }
    }

}

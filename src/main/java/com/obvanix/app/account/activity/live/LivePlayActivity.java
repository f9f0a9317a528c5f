/*
 * Plays a viewer's live stream for a room and keeps the page in step with that room through the
 * socket and EventBus. The media player is either borrowed from a floating session or built fresh.
 * It is pointed at a stream address made from video_id, and it is not restarted when the borrowed
 * player already has that same address. Room events start or pause playback, and a room close or
 * an error code opens the after-live summary page. With floating playback on, the player and room
 * details are parked in BaseApplication.mFloatingBean on pause so they outlive this page;
 * otherwise onDestroy releases the player.
 */
package com.obvanix.app.account.activity.live;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.SurfaceHolder;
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
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FloatingBean;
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
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Inherits room_id, mLiveInfo, source_type and the view fields from BaseLivingActivity. The player
 * and surface holder declared here must be ready before initData runs.
 */
public class LivePlayActivity extends BaseLivingActivity {
    private static final int                OVERLAY_PERMISSION_REQ_CODE = 2457;
    private              StackBlurManager   _stackBlurManager;
    private              KSYMediaPlayer     ksyMediaPlayer;
    private              String             mDataSource;
    private              AudioManager       mAudioManager;
    private              String             video_id;
    private              String             anchor_url;
    /**
     * Set once the room-close event is handled, and read by the completion listener so a closed
     * room's stream is not reloaded.
     */
    private              boolean            room_close                  = false;
    private              SurfaceHolder      mSurfaceHolder;
    /**
     * Kept so that a repeated push with the same push_id does not open a second dialog while the
     * first one is showing.
     */
    AnswerDialog mAnswerDialog;
    LiveVipCheckDialog mVipDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Stays true while this page is alive; onDestroy sets it back to false.
        BaseApplication.bExitLivingPage = true;
        // Must run before initData, because initData may call startPlay, which uses ksyMediaPlayer
        // and mSurfaceHolder.
        initSurfaceView();
        initData(getIntent());
    }

    @Override
    public int setLiveType() {
        return 0;
    }

    protected void initSurfaceView() {
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        mVideoSurfaceView.setKeepScreenOn(true);
        // Takes over the player parked by a floating session so its stream keeps going. The
        // listeners below are attached to this page whichever player is used.
        if(BaseApplication.mFloatingBean!=null){
            ksyMediaPlayer=BaseApplication.mFloatingBean.ksyMediaPlayer;
        }else {
            ksyMediaPlayer = new KSYMediaPlayer.Builder(getApplicationContext()).build();
        }
        ksyMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                Log.e("liveplay","error i="+i+"   i1="+i1);
                return false;
            }
        });
        ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        ksyMediaPlayer.setScreenOnWhilePlaying(true);
        ksyMediaPlayer.setBufferTimeMax(10.0f);
        // Matches the player's volume to the current music stream level as a fraction of its
        // maximum.
        ksyMediaPlayer.setVolume(getVolume(),getVolume());
        ksyMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
                // first video frame rendered
                if(what== 3){
                    mVideoSurfaceView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        setBaseKsyMediaPlayer();
    }

    /**
     * Called from onPause and after overlay permission is granted. The bean is stored only when
     * floating is on and a player exists; otherwise mFloatingBean becomes null and the next page
     * builds a new player. source_type is 2 for LiveLandPlayActivity and 1 for any other page.
     */
    public void setBaseKsyMediaPlayer(){
        FloatingBean floatingBean=new FloatingBean();//此页面再次调起换地址  退出此页保存地址
        floatingBean.room_id=room_id;
        floatingBean.video_id=video_id;
        floatingBean.anchor_url=anchor_url;
        floatingBean.mLiveInfo=mLiveInfo;
        floatingBean.source_type=(this instanceof  LiveLandPlayActivity)?2:1;
        floatingBean.ksyMediaPlayer=BaseApplication.getBFloating()?ksyMediaPlayer:null;
        BaseApplication.mFloatingBean=BaseApplication.getBFloating()&&ksyMediaPlayer!=null?floatingBean:null;
    }

    @Override
    public void onClick(View v) {
       super.onClick(v);
      // Only the floating button is handled here; other clicks go to the base class.
      switch (v.getId()){
          case R.id.btn_floating:
              //浮窗
              if(!BaseApplication.getBFloating()){
                  if (Build.VERSION.SDK_INT >= 23) {

                      // Without overlay permission the user is sent to the system settings screen
                      // and this click ends. The outcome arrives in onActivityResult under
                      // OVERLAY_PERMISSION_REQ_CODE.
                      if (!Settings.canDrawOverlays(this)) {
                          BaseApplication.mFloatingBean=null;
                          ToastBetter.show("请先打开悬浮窗权限",Toast.LENGTH_LONG);
                          @SuppressLint("InlinedApi") Intent intent = new Intent(
                                  Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                          startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                          return;
                      }
                  }

                  // The app-ops check runs after canDrawOverlays passes, and it is the only check
                  // below SDK 23. If it fails, floating stays off, so endLiveX below leaves the
                  // room as a normal exit.
                  if(BaseUtil.getAppOps(this)){
                      BaseApplication.setBFloating(true);
                  }else{
                      BaseApplication.setBFloating(false);
                      ToastBetter.show("请先打开悬浮窗权限",Toast.LENGTH_SHORT);

                  }
              }else{
                  BaseApplication.setBFloating(true);
              }
              // Reached on both outcomes, so the page closes either way. With floating on,
              // endLiveX skips RoomQuit, and the onPause that follows finish parks the player.
              endLiveX();
              break;
      }
       }

    @Override
    protected void onStart() {
        super.onStart();
        KsyUtils.closeTopFloating();
        KsyUtils.relaseGensee();
    }

    /**
     * Runs from onCreate and again from onNewIntent, so one page instance can switch to another
     * room's extras.
     */
    protected void initData(Intent intent) {
        room_id = intent.getStringExtra("room_id");
        video_id = intent.getStringExtra("video_id");
        anchor_url = intent.getStringExtra("anchor_url");
        if(anchor_url!=null&&!TextUtils.isEmpty(anchor_url)){
            // Loads the anchor image and shows a copy blurred with radius 5 as the page
            // background. The default background is used while loading, on failure, or when no URL
            // is given.
            Picasso.with(this).load(anchor_url).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    _stackBlurManager = new StackBlurManager(bitmap);
                    ImageView rlBg=(ImageView) findViewById(R.id.rlBg);
                    rlBg.setImageDrawable( new BitmapDrawable(_stackBlurManager.process(5)));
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
        }else{
            findViewById(R.id.rlBg).setBackgroundResource(R.drawable.default_livebg);
        }
        //如果播放同一个画面

        boolean bSameLive=false;
        // Compares the floating player's source with the address built from this video_id.
        // Example: a floating player on the prefix plus "42" and an intent with video_id "42"
        // count as the same live, so the video shows at once and startPlay is skipped.
        if(BaseApplication.mFloatingBean!=null&&TextUtils.equals(BaseApplication.mFloatingBean.ksyMediaPlayer.getDataSource(),"rtmp://obvanix.rtmplive.ks-cdn.com/live/".concat(video_id))){
            bSameLive=true;
        }
        mProgressBar.setVisibility(bSameLive?View.GONE:View.VISIBLE);
        mVideoSurfaceView.setVisibility(bSameLive?View.VISIBLE:View.GONE);
        mTvTag.setText("请稍后...");
        if(!bSameLive){
            startPlay();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    /**
     * reset clears any earlier source, so a reused player can take the new address. prepareAsync
     * returns at once, and mOnPreparedListener only sets the scaling mode. An IOException from
     * setDataSource is only printed, which leaves the player reset with no source.
     */
    public void startPlay() {
        try {
            mDataSource="rtmp://obvanix.rtmplive.ks-cdn.com/live/".concat(video_id);
            Log.e("mDataSource", mDataSource);
            ksyMediaPlayer.reset();
            ksyMediaPlayer.setDataSource(mDataSource);
            ksyMediaPlayer.prepareAsync();
            ksyMediaPlayer.setDisplay(mSurfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys move the music stream one step up or down and then resync the player's
        // volume. The back key is sent to onBackPressed.
        int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume + 1, AudioManager.FLAG_SHOW_UI);
                if(ksyMediaPlayer!=null){
                    ksyMediaPlayer.setVolume(getVolume(),getVolume());
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume - 1, AudioManager.FLAG_SHOW_UI);
                if(ksyMediaPlayer!=null){
                    ksyMediaPlayer.setVolume(getVolume(),getVolume());
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
        }
        // Returns true for every key code, so any key that reaches here counts as handled.
        return true;
    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            ksyMediaPlayer.setVideoScalingMode(2);
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            Log.e("liveplay","onCompetion roomClose = "+room_close+"   mDataSource"+mDataSource);
                // When the stream ends while the room is still open, the same source is reloaded,
                // which keeps the viewer attached through short stream drops.
                if(!room_close) {
                    ksyMediaPlayer.reload(mDataSource, false);
            }
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Reapplies the scaling mode only when a player is actually playing on the resized
            // surface.
            if (ksyMediaPlayer != null && ksyMediaPlayer.isPlaying()) {
                ksyMediaPlayer.setVideoScalingMode(2);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (ksyMediaPlayer != null) {
                // Reattaches the new surface, which also covers a player taken over from a
                // floating session.
                ksyMediaPlayer.setDisplay(surfaceHolder);
                ksyMediaPlayer.setScreenOnWhilePlaying(true);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // keep the display attached while playing in the floating window
            if (ksyMediaPlayer != null && !BaseApplication.getBFloating()) {
                ksyMediaPlayer.setDisplay(null);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released unless floating is on and it is still playing; in that case it
        // and mFloatingBean stay for the floating window. Example: floating is on but the stream
        // is paused, so the player is released anyway and the bean is cleared.
        if(ksyMediaPlayer!=null&&(!BaseApplication.getBFloating()||!ksyMediaPlayer.isPlaying())){
            ksyMediaPlayer.release();
            ksyMediaPlayer=null;
            BaseApplication.mFloatingBean=null;
        }
        // Cleared on every destroy, whether or not the player survives.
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
        // RoomEnter is sent on every resume, not only the first. EventBus is registered only when
        // it is not already, so repeated resumes do not register twice.
        WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
        Log.e("room","roomEnter room_id = "+room_id);
        if (!EventBus.getDefault().isRegistered(LivePlayActivity.this))
            EventBus.getDefault().register(LivePlayActivity.this);
        if(mVipDialog!=null&&mVipDialog.isShowing()){
            // Refreshes the VIP dialog's purchase state when the page comes back while that dialog
            // is open.
            mVipDialog.getGouVip();
        }
    }

    @Override
    public void endLiveX() {
        // RoomQuit is sent only when the socket is connected, the anchor flag is false and
        // floating is off, so a floating session stays in the room. finish runs in every case.
        if(WebSocketManager.getInstance().getConnection().isConnected()&&!bAnchorInPlay&&!BaseApplication.getBFloating()) {
            WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps down one layer at a time. An open gift panel is closed first, landscape is
        // turned back to portrait next, and only then does the page exit. The exit asks for
        // confirmation unless floating is on.
        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);
            if(myCountDownTimer!=null){
                myCountDownTimer.cancel();
                // Cancelling alone does not run the timer's end step, so onFinish is called
                // directly to apply it now.
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            tvRepeat.setVisibility(View.GONE);
            llFunction.setVisibility(View.VISIBLE);
            rvPlayMessage.setVisibility(View.VISIBLE);
        } else if (isLandScape){
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if (!BaseApplication.getBFloating()) {
            new DialogCenter(this, 2, "确认退出直播吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    // Cancel only dismisses the dialog and the page stays open.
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


    @Subscribe
    public void onEventMainThread(final UserEnterRoomAll mUserEnterRoomAll) {
        userEnterRoomAll(mUserEnterRoomAll);
        // Playback starts only when the anchor enters and source_type is 1. The room's user list
        // is updated for every entry.
        if (mUserEnterRoomAll.is_anchor == 1&&source_type==1) {
            mProgressBar.setVisibility(View.GONE);
            ksyMediaPlayer.start();
        }
    }

    @Subscribe
    public void onEventMainThread(UserQuitRoom mUserQuitRoom) {
        userQuitRoom(mUserQuitRoom);
        // When the anchor leaves, the stream is paused and the anchor's quit message is added to
        // the chat list.
        if (mUserQuitRoom.is_anchor == 1&&source_type==1) {
            String message = mUserQuitRoom.message;
            ksyMediaPlayer.pause();
            rvLiveMessageAdapter.addItem(new LiveTranMessage(mUserQuitRoom.user_info.id, mUserQuitRoom.user_info.nickname, 8, message));
        }
    }

    @Subscribe
    public void onEventMainThread(final RoomCloseSocket roomClose) {
        // The Handler uses the looper of the thread that posts the event.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RoomInfo room_info = roomClose.room_info;
                    Intent intent = new Intent(LivePlayActivity.this,
                            LiveAfterActivity.class);
                    intent.putExtra("look_user_num", room_info.total_audience_cnt);
                    intent.putExtra("liveinfo", mLiveInfo);
                    intent.putExtra("get_num", String.valueOf(room_info.cur_coin));
                    intent.putExtra("live_self", false);
                    intent.putExtra("room_id",room_id);
                    startActivity(intent);
                    // Set before release so that the completion listener cannot reload a stream
                    // from this closed room.
                    room_close = true;
                    if(ksyMediaPlayer!=null){
                        ksyMediaPlayer.release();
                        ksyMediaPlayer=null;
                        BaseApplication.mFloatingBean=null;
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },ksyMediaPlayer!=null?ksyMediaPlayer.getVideoCachedDuration():0);

    }
    @Subscribe
    public void onEventMainThread(final RetryIsLive retryIsLive) {
        // Stops room events on a retry notice; the next onResume registers again.
        if (EventBus.getDefault().isRegistered(LivePlayActivity.this))
            EventBus.getDefault().unregister(LivePlayActivity.this);
    }
    /**
     * Makes sure the ended-live error opens the summary page only once, even if that error arrives
     * again.
     */
    private boolean isEnter=false;
    @Subscribe
    public void onEventMainThread(final ErrorSocket mErrorSocket) {
        int code = mErrorSocket.code;
        if (code == 1603) {//余额不足
            showMoneyDialog();
        }else if(code==1602&&!TextUtils.equals(mErrorSocket._m,_mRoomQuit)){//重新发起进入房间请求
            WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
        }else if(code==1600&&!isEnter){//直播已结束
            Intent intent=new Intent(this,LiveAfterActivity.class);
            intent.putExtra("liveinfo",mLiveInfo);
            intent.putExtra("room_id",room_id);
            intent.putExtra("look_user_num",room_online_count);
            // Falls back to "0" coins when no room info has arrived yet.
            intent.putExtra("get_num",roomInfo!=null?String.valueOf(roomInfo.cur_coin):"0");
            intent.putExtra("live_self",false);
            startActivity(intent);
            endLiveX();
            isEnter=true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the overlay settings screen. When permission is now granted, floating is
        // turned on, the player is parked and the page closes. On SDK levels below 23 nothing
        // changes here.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    BaseApplication.setBFloating(false);
                }else{
                    BaseApplication.setBFloating(true);
                    setBaseKsyMediaPlayer();
                    endLiveX();
                }
            }
        }
    }

    public float getVolume(){
        float maxVolume=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float commonVolume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The two 0.1 factors cancel, so the result is current over maximum. Example: 6 of 15
        // gives 0.4.
        return (float) (commonVolume*0.1/(maxVolume*0.1));
    }

    @Subscribe
    public void onEventMainThread(AnswerOkbean mAnswerBean) {
        ToastBetter.show("提交成功",Toast.LENGTH_SHORT);
    }
    @Subscribe
    public void onEventMainThread(AnswerBean mAnswerBean) {
        // A new dialog opens when none is showing or when the push_id differs. The same push
        // arriving again is ignored while its dialog is open.
        if (mAnswerDialog == null||!mAnswerDialog.isShowing()||mAnswerDialog.push_id!=mAnswerBean.push_id) {
            mAnswerDialog=new AnswerDialog(this, mAnswerBean);
        }
    }
    @Subscribe
    public void onEventMainThread(VipDetailBean mVipDetailBean) {
        openDialogCheck(mVipDetailBean);
    }

    private void openDialogCheck(VipDetailBean mVipDetailBean) {
        // Same rule as the answer dialog, keyed by the VIP detail id; a null detail opens nothing.
        if(mVipDetailBean!=null&&(mVipDialog == null||!mVipDialog.isShowing()||!mVipDialog.getId().equals(mVipDetailBean.id))) {
            mVipDialog=new LiveVipCheckDialog(this,mVipDetailBean, new OnDialogListener() {
                @Override
                public void onRightButton() {
                    super.onRightButton();
                    // The purchase step runs only when isLoginDialog returns true.
                    if(isLoginDialog()){
                        mVipDialog.isStartBuy();
                    }
                }
            });
            mVipDialog.show();
        }
    }
}

/*
 * Plays a recorded webcast in a room screen and keeps the screen tied to the room over the app's
 * WebSocket. initData swaps in a fresh VODPlayer bound to the video and document views, loads a
 * blurred background, then calls joinPlay. joinPlay asks VodSite to resolve the room into a VOD
 * id, and its callback passes that id to play. The player callbacks then drive the time label, the
 * seek bar and the play/pause button on the UI thread. EventBus events from the socket show
 * dialogs, chat lines, or hand over to LiveAfterActivity, and endLiveX is the single exit path
 * that quits the room and releases the player.
 */
package com.obvanix.app.account.activity.gensee;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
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
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GenseeVodPlayActivity extends BaseGenseeActivity {

    private VODPlayer player;
    /**
     * Seek target in the same units as the seek bar. Only user drags write it, so the playback
     * ticks in onPosition cannot overwrite it.
     */
    private int mVideoProgress = 0;
    /**
     * Tracks whether the UI shows the playing state; playerControl reads it to choose between
     * pause and resume.
     */
    private boolean bPlay;
    private VodSite vod;
    /**
     * Total length reported by onInit, and the seek bar's max. It stays 0 until then, so
     * updatePlayTime writes nothing before init.
     */
    private int allTime;
    private String anchor_url;
    private StackBlurManager _stackBlurManager;
    AnswerDialog mAnswerDialog;
    /**
     * Set once the room-closed error has opened the after-live screen, so a repeated error does
     * not open it again.
     */
    private boolean isEnter = false;
    private String video_id;
    private AudioManager mAudioManager;
    protected GenseeInfo genseeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // genseeInfo is read only here, before initData, because joinPlay needs it. A later intent
        // through onNewIntent reuses this value.
        genseeInfo = (GenseeInfo) getIntent().getSerializableExtra("genseeInfo");
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        initData(getIntent());
        mDocView.showFillView();
        // The document view starts in fill mode and does not take clicks.
        mDocView.setTouchforbidden(false);
        mDocView.setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mVideoSurfaceView.setVisibility(View.VISIBLE);
        mDocView.setVisibility(View.VISIBLE);
        findViewById(R.id.rlBg1).setVisibility(View.VISIBLE);
        mPlayerSeekbar.setVisibility(View.VISIBLE);
        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);

    }

    private void joinPlay() {
        InitParam mInitParam = new InitParam();
        mInitParam.setDomain("exam8.gensee.com");
        mInitParam.setNumber(genseeInfo.backroom_number);
        mInitParam.setNickName(BaseApplication.getLoginInfo().nickname);
        mInitParam.setVodPwd(genseeInfo.room_vod_password);
        mInitParam.setLoginPwd(genseeInfo.room_password);   //设置密码
        mInitParam.setServiceType(ServiceType.WEBCAST);
        // 用户id
        mInitParam.setUserId(Long.parseLong((BaseApplication.getLoginInfo().mobile)));
        vod = new VodSite(GenseeVodPlayActivity.this);
        // Only onVodObject acts: it hands the resolved id to play. Errors and histories are
        // ignored, so on a failed lookup the spinner just keeps showing.
        vod.setVodListener(new VodSite.OnVodListener() {

            @Override
            public void onVodObject(String str) {
                play(str);
            }

            @Override
            public void onVodDetail(VodObject vod) {

            }

            @Override
            public void onVodErr(int i) {
            }

            @Override
            public void onQaHistory(String s, List<QAMsg> a, int i, boolean tag) {
            }

            @Override
            public void onChatHistory(String s, List<ChatMsg> a, int i, boolean tag) {
            }
        });

        vod.getVodObject(mInitParam);
    }

    @Override
    public int setLiveType() {
        return 2;
    }

    @Override
    protected void onStart() {
        super.onStart();
        KsyUtils.volumeTopFloating();
    }

    protected void initData(Intent intent) {
        // Stopping and releasing the old player before the new one is built keeps only one player
        // bound to the video and document views when a new intent arrives.
        if (player != null) {
            player.stop();
            player.release();
        }
        player = new VODPlayer();
        player.setGSVideoView(mVideoSurfaceView);
        player.setGSDocViewGx(mDocView);
        room_id = intent.getStringExtra("room_id");
        video_id = intent.getStringExtra("video_id");
        anchor_url = intent.getStringExtra("anchor_url");
        // A null or empty url uses the default background. Otherwise Picasso loads the image,
        // shows the default while loading or on failure, and on success blurs it with radius 5
        // into both backgrounds.
        if (anchor_url == null || TextUtils.isEmpty(anchor_url))
            findViewById(R.id.rlBg).setBackgroundResource(R.drawable.default_livebg);
        else
            Picasso.with(GenseeVodPlayActivity.this).load(anchor_url).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    _stackBlurManager = new StackBlurManager(bitmap);
                    ((ImageView) findViewById(R.id.rlBg)).setImageDrawable(new BitmapDrawable(_stackBlurManager.process(5)));
                    ((ImageView) findViewById(R.id.rlBg1)).setImageDrawable(new BitmapDrawable(_stackBlurManager.process(5)));
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    findViewById(R.id.rlBg).setBackgroundResource(R.drawable.default_livebg);
                    findViewById(R.id.rlBg1).setBackgroundResource(R.drawable.default_livebg);
                }
                @Override
                public void onPrepareLoad(Drawable drawable) {
                    findViewById(R.id.rlBg).setBackgroundResource(R.drawable.default_livebg);
                    findViewById(R.id.rlBg1).setBackgroundResource(R.drawable.default_livebg);
                }
            });
        // Runs last, so play's callbacks always target the player created just above.
        joinPlay();
    }

    /**
     * playStatus and pauseStatus keep the flag, the button icon and the player in step. Both allow
     * a null player and still update the UI.
     */
    private void playStatus() {
        bPlay = true;
        mIvPlayerContr.setImageResource(R.drawable.room_btn_zanting);
        if (player != null)
            player.resume();
    }

    private void pauseStatus() {
        bPlay = false;
        mIvPlayerContr.setImageResource(R.drawable.room_btn_bofang);
        if (player != null)
            player.pause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
        if (selfInfo != null)
            selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        ivMessageNew.setVisibility(BaseApplication.msgNewTotal > 0 ? View.VISIBLE : View.GONE);
        ivShare.setVisibility(View.VISIBLE);
        ivGiftLiveTran.setVisibility(View.VISIBLE);

        // RoomEnter is sent on every resume, not only the first. The EventBus check below avoids a
        // double registration, and registration is needed again after RetryIsLive removes it.
        WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
        Log.e("room", "roomEnter room_id = " + room_id);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Refreshes a VIP dialog that is still showing after a return to the screen.
        if (mVipDialog != null && mVipDialog.isShowing())
            mVipDialog.getGouVip();
    }


    @Override
    protected void playerControl() {
        if (bPlay) {
            pauseStatus();
        } else {
            playStatus();
        }
    }

    @Override
    public void endLiveX() {
        // RoomQuit is sent only while the socket is connected, the anchor is not playing and the
        // floating window is off. In every case the player is then stopped and the activity
        // finishes.
        if (WebSocketManager.getInstance().getConnection().isConnected() && !bAnchorInPlay && BaseApplication.getBFloating() == false) {
            WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
        }
        leaveCast();
    }

    private void leaveCast() {
        player.stop();
        player.release();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an open gift panel closes first, then landscape returns to
        // portrait, then a confirm dialog appears unless floating mode is on. In floating mode the
        // screen exits directly.
        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);

            if ((myCountDownTimer) != null) {
                // cancel stops the timer, and the direct onFinish call runs its end logic at once
                // instead of waiting.
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }

            llGift.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            tvRepeat.setVisibility(View.GONE);
            llFunction.setVisibility(View.VISIBLE);
            rvPlayMessage.setVisibility(View.VISIBLE);
        } else if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (BaseApplication.getBFloating() == false) {
            new DialogCenter(this, 2, "确认退出直播吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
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

    private void play(final String str) {
        // current is captured so that onPlayStop can tell whether the stopping player is still the
        // active one. A player that initData has already replaced does not end the activity.
        final VODPlayer current = player;
        player.play(str, new GSOLPlayer.OnOLPlayListener() {

            @Override
            public void onError(final int i) {
                Log.e("GenseeVodPlayActivity", "onError i=" + i);
            }

            @Override
            public void onChat(List<ChatMsg> arg0) {
            }

            @Override
            public void onCaching(boolean arg0) {
                Log.e("GenseeVodPlayActivity", "onCaching b" + arg0);
            }

            @Override
            public void onDocInfo(List<DocInfo> arg0) {
            }

            // Player callbacks post their view work through runOnUiThread. onInit sets the total,
            // resets the label to zero, sizes the seek bar and starts playback.
            @Override
            public void onInit(int arg0, boolean arg1, final int total, List<DocInfo> arg3) {
                // total 总长度
                Log.e("GenseeVodPlayActivity", "onInit");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allTime = total;
                        updatePlayTime(0);
                        mPlayerSeekbar.setMax(total);
                        playStatus();
                    }
                });


            }

            @Override
            public void onPageSize(int arg0, int arg1, int arg2) {
            }

            @Override
            public void onPlayPause() {
                Log.e("GenseeVodPlayActivity", "onPlayPause");
            }

            @Override
            public void onPlayResume() {
                Log.e("GenseeVodPlayActivity", "onPlayResume");
            }

            @Override
            public void onPlayStop() {
                Log.e("GenseeVodPlayActivity", "onPlayStop");
                if (current == player)
                    endLiveX();
            }

            @Override
            public void onPosition(final int position) {
                // Example: position 30000 with allTime 90000 sets the bar to 30000, and the label
                // shows formatTime(30) followed by "/" and formatTime(90).
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayTime(position);
                        mPlayerSeekbar.setProgress(position);
                    }
                });
            }

            @Override
            public void onSeek(final int position) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayTime(position);
                        mPlayerSeekbar.setProgress(position);
                        // A seek while paused resumes playback, so the button also switches back
                        // to the pause icon.
                        if (!bPlay) {
                            playStatus();
                        }
                    }
                });
            }

            @Override
            public void onVideoSize(int i, int i2, int i3) {

            }

            @Override
            public void onVideoStart() {
                Log.e("GenseeVodPlayActivity", "onVideoStart ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        findViewById(R.id.rlBg1).setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAudioLevel(int i) {

            }

        }, "", false);

    }

    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek runs only when the drag ends, using the last position the user dragged to.
            // A tap with no move seeks to the previous target.
            if (player != null) {
                player.seekTo(mVideoProgress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mVideoProgress = progress;
            }
        }
    };

    private void updatePlayTime(long position) {
        // Positions are divided by 1000 before formatting. A position equal to or past allTime
        // leaves the label as it was, and this also holds while allTime is still 0.
        if (position < allTime) {
            String mPosition = BaseUtil.formatTime((int) (position / 1000));
            String mMaxTime = BaseUtil.formatTime(allTime / 1000);
            mPosition = mPosition + "/" + mMaxTime;
            textTime.setText(mPosition);
        }
    }

    @Subscribe
    public void onEventMainThread(UserEnterRoomAll message) {
        userEnterRoomAll(message);
    }

    @Subscribe
    public void onEventMainThread(final UserQuitRoom userQuitRoom) {
        userQuitRoom(userQuitRoom);
        // An anchor quit adds a chat line of message type 8, but only when source_type is 1.
        if (userQuitRoom.is_anchor == 1 && source_type == 1)
        {
            String str = userQuitRoom.message;
            rvLiveMessageAdapter.addItem(new LiveTranMessage(userQuitRoom.user_info.id, userQuitRoom.user_info.nickname, 8, str));
        }
    }

    @Subscribe
    public void onEventMainThread(final RoomCloseSocket roomCloseSocket) {
        // The zero delay defers the handover to a later message on the current thread's looper.
        // Any exception, such as one from a null room_info, is printed and the activity stays
        // open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RoomInfo roomInfo1 = roomCloseSocket.room_info;
                    Intent intent = new Intent(GenseeVodPlayActivity.this, LiveAfterActivity.class);
                    intent.putExtra("look_user_num", roomInfo1.total_audience_cnt);
                    intent.putExtra("liveinfo", mLiveInfo);
                    intent.putExtra("get_num", String.valueOf(roomInfo1.cur_coin));
                    intent.putExtra("live_self", false);
                    intent.putExtra("room_id", room_id);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);


    }

    @Subscribe
    public void onEventMainThread(ErrorSocket errorSocket) {
        int code = errorSocket.code;
        // Code 1603 opens the money dialog. Code 1602 re-sends RoomEnter unless the error answers
        // the room-quit message. Code 1600 opens the after-live screen once and then leaves the
        // cast.
        if (code == 1603)
        {
            showMoneyDialog();
        } else if (code == 1602 && TextUtils.equals(errorSocket._m, _mRoomQuit) == false) {
            WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
        } else if (code == 1600 && isEnter == false)              //房间关闭
        {
            Intent intent = new Intent(GenseeVodPlayActivity.this, LiveAfterActivity.class);
            intent.putExtra("liveinfo", mLiveInfo);
            intent.putExtra("room_id", room_id);
            intent.putExtra("look_user_num", room_online_count);
            // Before any room info has arrived, the coin count is sent as "0".
            intent.putExtra("get_num", roomInfo != null ? String.valueOf(roomInfo.cur_coin) : "0");
            intent.putExtra("live_self", false);
            startActivity(intent);
            endLiveX();
            isEnter = true;
        }
    }


    @Subscribe
    public void onEventMainThread(RetryIsLive retryIsLive) {
        // Unregisters from EventBus so no more socket events reach this screen. onResume registers
        // it again.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(GenseeVodPlayActivity.this);
    }

    @Subscribe
    public void onEventMainThread(AnswerOkbean answerBean) {
        ToastBetter.show("提交成功", Toast.LENGTH_SHORT);
    }

    @Subscribe
    public void onEventMainThread(AnswerBean answerBean) {
        // A new dialog is built unless one with the same push_id is already showing, so a repeated
        // push is ignored.
        if (mAnswerDialog == null || mAnswerDialog.isShowing() == false || mAnswerDialog.push_id != answerBean.push_id)
            mAnswerDialog = new AnswerDialog(GenseeVodPlayActivity.this, answerBean);
    }

    @Subscribe
    public void onEventMainThread(VipDetailBean vipDetailBean) {
        openDialogCheck(vipDetailBean);
    }

    private void openDialogCheck(VipDetailBean vipDetailBean) {
        // A null bean is ignored. A new dialog replaces the old one unless one with the same id is
        // already showing, and the buy step starts only if isLoginDialog returns true.
        if (vipDetailBean != null
                && (mVipDialog == null || mVipDialog.isShowing() == false || mVipDialog.getId().equals(vipDetailBean.id) == false)) {
            mVipDialog = new LiveVipCheckDialog(this, vipDetailBean, new OnDialogListener() {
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


    private static final int OVERLAY_PERMISSION_REQ_CODE = 2457;
    LiveVipCheckDialog mVipDialog;

}

/*
 * Plays back a recorded or live room stream and replays its chat in step with the video. onCreate
 * starts the player, fetches the anchor's profile and asks the socket for the first batch of chat.
 * ReplayContentSocket replies fill playHashMap with message arrays keyed by second. Once the
 * player is prepared, a one-second handler loop drains the bucket for each elapsed second and asks
 * for the next batch when the buffered data is close to running out. A second one-second loop
 * drives the seek bar and time label, and isEnter stops further work once the room has been left
 * or the summary screen has opened.
 */
package com.obvanix.app.account.activity.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.Chat;
import com.obvanix.app.account.WebSocket.bean.ErrorSocket;
import com.obvanix.app.account.WebSocket.bean.ReplayContentSocket;
import com.obvanix.app.account.WebSocket.bean.RetryIsLive;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonMessage;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.SendSocketBean.ReplayContent;
import com.obvanix.app.account.bean.SendSocketBean.RoomEnter;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.enrique.stackblur.StackBlurManager;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Extends BaseLivingActivity, which supplies the room views, the chat adapter, room_id, anchorInfo
 * and selfInfo used here.
 */
public class LiveRetryActivity extends BaseLivingActivity {

    private static final String TAG = LiveRetryActivity.class.getSimpleName();
    /**
     * The first three constants are handler message codes; UPDATE_NUM is the number of chat
     * messages asked for per replay request.
     */
    private static final int UPDATE_SEEKBAR = 0;
    private static final int DEL_VIDEO = 1;
    private static final int UPDATE_PLAY = 3;
    private static final int UPDATE_NUM = 100;
    private boolean mAcitivityResumed = false;
    private WeakHandler mHandler;
    private KSYMediaPlayer ksyMediaPlayer;
    private StackBlurManager _stackBlurManager;
    private Intent localIntent;
    private Call<GsonMessage<UserInfo>> userCall;
    /**
     * Holds the player's source name, which startPlay appends to the stream host or the mp4 host.
     */
    private String video_id = "";
    private int anchor_id;
    private boolean mPause;
    protected SeekBar mPlayerSeekbar;
    private long begin;
    private Bitmap bitmap;
    /**
     * Highest position in milliseconds shown on the seek bar so far; it keeps the bar from
     * stepping backwards while the player settles, unless the user dragged it.
     */
    private long currentTime;
    private boolean isClickLightSend = true;
    /**
     * Maps a second of playback, as a decimal string such as "65", to the chat messages recorded
     * in that second; a bucket is removed once it has been played.
     */
    private HashMap<String, JSONArray> playHashMap = new HashMap<>();
    /**
     * Last second whose bucket was played.
     */
    private long playTime;
    /**
     * Millisecond key of the newest replay batch received; -1 means no batch has arrived yet.
     */
    private int updateTime = -1;
    /**
     * Set while a replay request is outstanding so that only one is in flight; cleared when a
     * reply with a new key arrives.
     */
    private boolean isRetrying;
    private boolean isSpeed = false;
    private AudioManager mAudioManager;//音量管理
    /**
     * Becomes true once the room has been left or the summary screen started; it stops the chat
     * loop and blocks a second summary launch.
     */
    private boolean isEnter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Posted before the base class is created, so subscribers learn that a replay room is
        // opening.
        EventBus.getDefault().post(new RetryIsLive());
        super.onCreate(savedInstanceState);
        initHandler();
        //监听音量
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        initSurfaceView();
        initData(getIntent(), true);
        setOnClick();
        // First batch request starts at time 0; isRetrying is set here, so later ticks cannot send
        // a duplicate until the reply comes back.
        sendReplayContent(room_id, UPDATE_NUM, 0);
        initListView();
    }

    /**
     * Routes delayed messages to the seek-bar refresh, the video delete request and the chat tick;
     * each handler re-posts itself, which gives the one-second loops.
     */
    private void initHandler() {
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_SEEKBAR:
                        //更新进度条
                        setVideoProgress(0, false);
                        break;
                    case DEL_VIDEO:
                        //删除录播
                        delVideo();
                        break;
                    case UPDATE_PLAY:
                        startPlayMessage();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Resizes the chat list to 115dp high with 8dp left and 65dp bottom margins; the params object
     * is edited in place before layout.
     */
    private void initListView() {
        int dp_8 = BaseUtil.dip2px(8);
        int dp_65 = BaseUtil.dip2px(65);
        RelativeLayout.LayoutParams paramsList = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        paramsList.height = BaseUtil.dip2px(115);
        paramsList.setMargins(dp_8, 0, 0, dp_65);
    }

    /**
     * 初始化视频View
     */
    protected void initSurfaceView() {
        mVideoSurfaceView = (SurfaceView) findViewById(R.id.surface_display);
        mVideoSurfaceView.setVisibility(View.INVISIBLE);
        SurfaceHolder mSurfaceHolder = mVideoSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        mVideoSurfaceView.setKeepScreenOn(true);
        // One player instance lives for the whole activity; startPlay resets and reuses it, and
        // releaseMedia nulls it so callbacks can test for null.
        ksyMediaPlayer = new KSYMediaPlayer.Builder(getApplicationContext()).build();
        ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        ksyMediaPlayer.setOnErrorListener(mOnErrorListener);
        ksyMediaPlayer.setOnSeekCompleteListener(mOnSeekCompletedListener);
        ksyMediaPlayer.setScreenOnWhilePlaying(true);
        // Caps buffering at 5 and sets the connect and read timeouts on the player.
        ksyMediaPlayer.setBufferTimeMax(5);
        ksyMediaPlayer.setTimeout(5, 10);
        boolean useHwCodec = false;//是否使用硬件编码
        if (useHwCodec) {
            ksyMediaPlayer.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        }
    }

    /**
     * Sends one ReplayContent request unless one is already pending. A nonzero start is moved past
     * the last key received: with updateTime 42000 the request starts at 42001. A value of 0 is
     * left as is, and while updateTime is still -1 the start becomes 0.
     */
    private void sendReplayContent(String room, int num, int start_time) {
        if (!isRetrying) {
            isRetrying = true;
            if (start_time != 0) {
                start_time = start_time + 1;
            }
            ReplayContent replayContent = new ReplayContent(room, num, start_time);
            WebSocketManager.getInstance().sendObjectMessage(replayContent);
        }
    }

    /**
     * Reads room, video and anchor from the intent and starts playback; it runs from both onCreate
     * and onNewIntent, so it must be safe to repeat.
     */
    protected void initData(Intent localIntent, boolean isCreate) {
        // The surface stays hidden until onPrepared shows it, so no stale frame appears while a
        // new source loads.
        mVideoSurfaceView.setVisibility(View.INVISIBLE);
        mPlayerSeekbar = (SeekBar) findViewById(R.id.player_seekbar);
        this.localIntent = localIntent;
        room_id = localIntent.getStringExtra("room_id");
        video_id = localIntent.getStringExtra("video_id");
        String anchor_url = this.localIntent.getStringExtra("anchor_url");
        anchor_id = localIntent.getIntExtra("anchor_id", 0);
        // The anchor's picture, blurred with radius 5, becomes the room background; the default
        // background shows while it loads, when it fails, or when no URL was passed.
        if (anchor_url != null && !TextUtils.isEmpty(anchor_url)) {
            Picasso.with(this).load(anchor_url).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    _stackBlurManager = new StackBlurManager(bitmap);
                    ((ImageView) findViewById(R.id.rlBg)).setImageDrawable(new BitmapDrawable(_stackBlurManager.process(5)));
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
        startPlay();
        //显示进度条
        mPlayerSeekbar.setVisibility(View.VISIBLE);
        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
        //进度条可拖动
        mPlayerSeekbar.setEnabled(true);
        // The anchor profile request fills anchorInfo, which the follow handling in
        // liveParseCallBack reads later.
        getUserInfo(anchor_id + "");
        initSelfInfo();
    }

    /**
     * Builds the viewer's own UserInfo from the stored login info; experience is turned into a
     * string because that is how UserInfo holds it.
     */
    public void initSelfInfo() {
        selfInfo = new UserInfo();
        selfInfo.diamond = BaseApplication.getLoginInfo().diamond;
        selfInfo.id = BaseApplication.getLoginInfo().user_id;
        selfInfo.nickname = BaseApplication.getLoginInfo().nickname;
        selfInfo.avatar_url = BaseApplication.getLoginInfo().avatar_url;
        selfInfo.experience = BaseApplication.getLoginInfo().experience + "";
        selfInfo.level = BaseApplication.getLoginInfo().level;
        selfInfo.coin = BaseApplication.getLoginInfo().coin;
    }

    @Override
    public void onBackPressed() {
        if (llGift.getVisibility() == View.VISIBLE) {
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);
            // The timer is cancelled and then its onFinish is called by hand, so its
            // end-of-countdown work still runs at once.
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            tvRepeat.setVisibility(View.GONE);
            llFunction.setVisibility(View.VISIBLE);
            rvPlayMessage.setVisibility(View.VISIBLE);
        } else {
            if (isLandScape) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                endLiveX();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent, false);
    }

    /**
     * 开始播放视频
     */
    public void startPlay() {
        // The default source is the live stream for video_id; when the intent extra "living" is
        // false, the mp4 under the video_host string resource is used instead.
        String mDataSource = null;
        try {
            mDataSource = "rtmp://stream-cdn.example/live/".concat(video_id);
            if (!localIntent.getBooleanExtra("living", true)) {
                mDataSource = getString(R.string.video_host).concat(video_id).concat(".mp4");
            }
            if (ksyMediaPlayer != null) {
                // reset clears the previous source so the same player can load a new one when
                // onNewIntent runs.
                ksyMediaPlayer.reset();
                ksyMediaPlayer.setDataSource(mDataSource);
                ksyMediaPlayer.prepareAsync();
                ksyMediaPlayer.start();
                // An IOException from setDataSource is only printed, and mPause is then left
                // unchanged.
                mPause = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放或暂停
     *
     * @param isStart
     */
    private void playContrClick(boolean isStart) {
        if (ksyMediaPlayer != null && mIvPlayerContr != null) {
            if (isStart) {
                ksyMediaPlayer.start();
                mIvPlayerContr.setImageResource(R.drawable.room_btn_zanting);
                mPause = false;
            } else {
                ksyMediaPlayer.pause();
                mIvPlayerContr.setImageResource(R.drawable.room_btn_bofang);
                mPause = true;
            }
        }
    }

    /**
     * 设置进度条进度
     *
     * @param currentProgress
     * @param isPressed
     * @return
     */
    public int setVideoProgress(int currentProgress, boolean isPressed) {
        long time;
        if (ksyMediaPlayer == null) {
            return -1;
        } else {
            if (currentProgress > 0) {
                time = currentProgress;
            } else {
                time = ksyMediaPlayer.getCurrentPosition();
            }
            long length = ksyMediaPlayer.getDuration();
            // The maximum is reset to the duration on each call, since the duration may not be
            // known on the first ticks.
            mPlayerSeekbar.setMax((int) length);
            if (currentTime > time && !isPressed) {
                mPlayerSeekbar.setProgress((int) currentTime);
            } else {
                currentTime = time;
                mPlayerSeekbar.setProgress((int) time);
            }
            updatePlayTime(time, length);
            Message msg = new Message();
            msg.what = UPDATE_SEEKBAR;
            if (mHandler != null) {
                mHandler.sendMessageDelayed(msg, 1000);
            }
            return (int) time;
        }
    }

    /**
     * 重新获取消息
     */
    private long startPlayTime;

    /**
     * Plays one second of chat per call and re-posts itself one second later, running from second
     * 0 until it passes the duration in whole seconds. For example, a duration of 125400 ms gives
     * ticks 0 to 125. It stops once isEnter is set or the player is released.
     */
    public void startPlayMessage() {
        if (ksyMediaPlayer != null && !isEnter) {
            long length = ksyMediaPlayer.getDuration() / 1000;
            if (startPlayTime <= length) {
                updatePlayMessage(startPlayTime);
                startPlayTime = startPlayTime + 1;
                Message msg = new Message();
                msg.what = UPDATE_PLAY;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Joins the socket room again each time the screen resumes, matching the RoomQuit sent on
        // leave.
        WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
        if (BaseApplication.mFloatingBean != null) {
            // Sets a shared flag only when a floating bean is present.
            BaseApplication.getToRetry = true;
        }
        playContrClick(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback is paused while the screen is hidden and resumed in onResume.
        playContrClick(false);
    }

    @Override
    protected void onDestroy() {
        // Frees the picture and the pending profile request, then releases the player after the
        // base class has torn down.
        if (bitmap != null) {
            bitmap.recycle();
        }
        userCall.cancel();
        roomInfo = null;
        super.onDestroy();
        releaseMedia();
    }

    /**
     * Releases the player and nulls the field, so the null checks in the callbacks and loops skip
     * it afterwards.
     */
    public void releaseMedia() {
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.release();
        }
        ksyMediaPlayer = null;
    }

    /**
     * 删除录播
     */
    private void delVideo() {
        if (BaseApplication.getUserId_2() != null && anchor_id == Integer.parseInt(BaseApplication.getUserId_2())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", BaseApplication.getUserId_2());
            map.put("room_id", room_id);
            BetterHttpService.getInstance().post(R.string.url_room_delVideo, map, new BetterListener<String>() {
            });
        }
    }

    /**
     * Opens the summary screen once at most; isEnter and isFinishing keep a repeated completion
     * callback from starting it again.
     */
    private void trunLiveAfter() {
        if (isEnter || isFinishing()) {
            return;
        }
        Intent intent = new Intent(LiveRetryActivity.this, LiveAfterActivity.class);
        intent.putExtra("bShowDel", false);
        intent.putExtra("look_user_num", room_online_count);
        intent.putExtra("liveinfo", mLiveInfo);
        intent.putExtra("get_num", cur_coin + "");
        intent.putExtra("live_self", true);
        intent.putExtra("live_retry", true);
        intent.putExtra("room_id", room_id);
        startActivity(intent);
        isEnter = true;
    }

    @Override
    public void endLiveX() {
        WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
        videoPlayEnd();
    }

    private void videoPlayEnd() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //获取当前音量
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volume;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (currentVolume + 1), AudioManager.FLAG_SHOW_UI);//手机单前音量
                // The player volume follows the stream as a share of its maximum; the two 0.1
                // factors cancel, so level 7 of 15 gives about 0.47 for both channels.
                volume = (float) (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * (0.1) / (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (0.1)));//当前音量占最大音量的比例

                if (ksyMediaPlayer != null) {
                    float leftV = volume;
                    float rightV = volume;
                    ksyMediaPlayer.setVolume(leftV, rightV);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (currentVolume - 1), AudioManager.FLAG_SHOW_UI);
                volume = (float) (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * (0.1) / (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (0.1)));//当前音量占最大音量的比例

                if (ksyMediaPlayer != null) {
                    float leftV = volume;
                    float rightV = volume;
                    ksyMediaPlayer.setVolume(leftV, rightV);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public int setLiveType() {
        return 2;
    }

    /**
     * Appends every message of a later batch to an existing bucket; callers only use it when the
     * key is already present.
     */
    private void addMap(HashMap<String, JSONArray> playHashMap, JSONArray
            jsonArray, String time) throws JSONException {
        JSONArray jsonArrayMap = playHashMap.get(time);
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonArrayMap.put(jsonArray.getJSONObject(i));
        }
    }

    /**
     * 更新播放时间进度
     *
     * @param time
     * @param allTime
     */
    private void updatePlayTime(long time, long allTime) {
        // Shows elapsed and total time in seconds, formatted by BaseUtil, as long as the position
        // has not passed the duration.
        if (time <= allTime) {
            String showTime = BaseUtil.formatTime((int) (time / 1000)) + "/" + BaseUtil.formatTime((int) (allTime / 1000));
            textTime.setText(showTime);
        }
    }

    /**
     * 根据时间间隔显示聊天消息
     */
    private void updatePlayMessage(long time) {
        // After playing this second, it asks for more chat once fewer than 5 seconds of buffered
        // data remain. For example, updateTime 42000 at second 38 gives 42 - 38 = 4, so a request
        // for keys after 42000 is sent.
        currentPlayMessage(time);
        int differenceTime = 5;
        if (updateTime / 1000 - time < differenceTime) {
            sendReplayContent(room_id, UPDATE_NUM, updateTime);
        }
    }

    /***
     * 当前时间内的聊天消息
     * @param time
     */
    private void currentPlayMessage(long time) {
        // Regular ticks are skipped while isSpeed is set.
        if (!isSpeed) {
            playMessage(time);
        }
    }

    /**
     * 播放聊天消息
     *
     * @param time
     */
    private void playMessage(long time) {
        // Messages typed "error" are skipped; the bucket is dropped after a real message is
        // handled, so a second is never replayed by a later tick.
        if (playHashMap.containsKey(time + "")) {
            try {
                playTime = time;
                JSONArray jsonArray = playHashMap.get(time + "");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (!jsonObject.getString("type").equals("error")) {
                        liveParseCallBack(jsonObject);
                        playHashMap.remove(time + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replays one stored socket event through the same handling as the live room, by its "type"
     * field; unknown types are ignored and JSON errors are only printed.
     */
    protected void liveParseCallBack(JSONObject jsonObject) {
        try {
            switch (jsonObject.getString("type")) {
                case "room_close":
                    //直播间结束：房间关闭
                    JSONObject jsonParse = new JSONObject(jsonObject.getString("data"));
                    RoomInfo room_info = BaseApplication.gson.fromJson(jsonParse.getString("room_info"), new TypeToken<RoomInfo>() {
                    }.getType());
                    Intent intent = new Intent(LiveRetryActivity.this, LiveAfterActivity.class);
                    intent.putExtra("liveinfo", mLiveInfo);
                    intent.putExtra("room_id", room_info.room_id);
                    intent.putExtra("look_user_num", (room_info).total_audience_cnt);
                    intent.putExtra("get_num", (room_info).cur_coin + "");
                    intent.putExtra("live_self", false);
                    startActivity(intent);
                    // Leaves the room right after starting the summary screen, which shows the
                    // closed room's audience and coin totals.
                    endLiveX();
                    break;
                case "chat":
                    // A replayed chat is handed to onEventMainThread(Chat), as a live chat would
                    // be.
                    onEventMainThread(BaseApplication.gson.fromJson(jsonObject.getString("data"), Chat.class));
                    break;
                case "follow_anchor":
                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                    UserInfo userInfo2 = BaseApplication.gson.fromJson(jsonData.getString("user_info"), new TypeToken<UserInfo>() {
                    }.getType());
                    // Only when the follower is the current user is the stored follow list synced:
                    // the anchor id, wrapped in double quotes, is added when is_followed is 1 and
                    // missing, and removed when it is 0 and present.
                    if (TextUtils.equals(userInfo2.id, BaseApplication.getUserId_2())) {
                        ToastBetter.show("关注主播成功", Toast.LENGTH_SHORT);
                        if (anchorInfo.is_followed == 1 && !BaseApplication.focusString.contains("\"" + anchorInfo.id + "\"")) {
                            BaseApplication.setFocusString(BaseApplication.focusString + "\"" + anchorInfo.id + "\"");
                        } else if (anchorInfo.is_followed == 0 && BaseApplication.focusString.contains("\"" + anchorInfo.id + "\"")) {
                            BaseApplication.setFocusString(BaseApplication.focusString.replace("\"" + anchorInfo.id + "\"", ""));
                        }
                    }
                    String message2 = jsonData.getString("message");
                    // Every follow event, whoever sent it, is added to the chat list with its
                    // message.
                    rvLiveMessageAdapter.addItem(new LiveTranMessage(userInfo2.id, userInfo2.nickname, 8, message2));
                    break;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 快进或快退效果展示
     *
     * @param speedTime
     */
    private void speedPlayMessage(long speedTime) {
        isSpeed = true;
        for (long i = playTime; i < speedTime; i++) {
            playMessage(i);
        }
        isSpeed = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //视频播放暂停
            case R.id.iv_player_contr:
                playContrClick(mPause);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        KsyUtils.volumeTopFloating();
    }

    /**
     * 视频加载完成时
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mVideoSurfaceView.setVisibility(View.VISIBLE);
            //裁剪铺满
            ksyMediaPlayer.setVideoScalingMode(2);
            ksyMediaPlayer.start();
            setVideoProgress(0, false);
            mHandler.removeMessages(UPDATE_PLAY);
            startPlayMessage();
        }
    };

    /**
     * 跳转完成时
     */
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        }
    };

    /**
     * 播放完成时
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMplayer) {
            // The network warning is only shown when the socket is down; the summary screen opens
            // either way.
            if (!WebSocketManager.getInstance().getConnection().isConnected()) {
                ToastBetter.show("网络连接异常，请检查网络连接...", Toast.LENGTH_SHORT);
            }
            trunLiveAfter();
        }
    };

    /**
     * 播放错误
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
                case -10008:
                    ToastBetter.show("播放源失败", Toast.LENGTH_SHORT);
                    mHandler.sendEmptyMessage(DEL_VIDEO);
                    break;
                case -1004:
                case 1:
                    ToastBetter.show("网络连接异常，请检查网络连接...", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            videoPlayEnd();
            return false;
        }
    };

    /**
     * 视频画面状态回调
     */
    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (ksyMediaPlayer != null) {
                if (ksyMediaPlayer.isPlaying()) {
                    // Reapplies the same scaling mode as onPrepared after a size change, for
                    // example on rotation.
                    ksyMediaPlayer.setVideoScalingMode(2);
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.setDisplay(holder);
                ksyMediaPlayer.setScreenOnWhilePlaying(true);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.setDisplay(null);
            }
        }
    };

    // 播放时间，单位为毫秒
    private int mVideoProgress = 0;
    /**
     * Only user drags are recorded; the seek happens on release, and setVideoProgress is told the
     * move was user-made so the bar may move back.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        /**
         * 进度条发生变化时的回调
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mVideoProgress = progress;
            }
        }

        /**
         * 开始拖动进度条的回调
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * 停止拖动进度条的回调
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.seekTo(mVideoProgress);
                setVideoProgress(mVideoProgress, true);
            }
        }
    };

    /**
     * Fetches the anchor's profile by id; the call is kept in userCall so onDestroy can cancel it.
     */
    private void getUserInfo(String anchor_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("target_id", anchor_id);
        userCall = BetterHttpService.getInstance().post(R.string.url_getUserInfoById, map, new BetterListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                anchorInfo = data;
                HttpBetter.applyShowImage(anchorInfo.avatar_url + "@80w", R.drawable.default_icon, civAnchorHead);
                tvRoomCoin.setText(anchorInfo.receive_coin_total + "");
            }
        });
    }

    @Subscribe
    public void onEventMainThread(UserEnterRoomAll userEnterRoomAll) {
        userEnterRoomAll(userEnterRoomAll);
        // When the anchor enters, a stopped player is started again.
        if (userEnterRoomAll.is_anchor == 1) {
            if (ksyMediaPlayer != null && !ksyMediaPlayer.isPlaying())
                ksyMediaPlayer.start();
        }
    }

    @Subscribe
    public void onEventMainThread(UserQuitRoom userQuitRoom) {
        userQuitRoom(userQuitRoom);
    }

    /**
     * socket出现的错误回调
     */
    @Subscribe
    public void onEventMainThread(ErrorSocket errorSocket) {
        int code = errorSocket.code;
        //余额不足
        if (code == 1603) {
            showMoneyDialog();
        } else if (code == 1602 && !TextUtils.equals(errorSocket._m, _mRoomQuit)) {
            WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
            if (BaseApplication.mFloatingBean != null) {
                BaseApplication.getToRetry = true;
            }
        } else if (code == 1600 && !isEnter) {
            endLiveX();
            isEnter = true;
        }
    }

    @Subscribe
    public void onEventMainThread(ReplayContentSocket replayContentSocket) {
        try {
            JSONObject jsonObject = new JSONObject(replayContentSocket.data);
            int keyTime = -1;
            Iterator iter = jsonObject.keys();
            while (iter.hasNext()) {
                keyTime = BaseUtil.getInt(iter.next().toString());
                if (keyTime != -1) {
                    int time = keyTime / 1000;
                    JSONArray jsonArray = jsonObject.getJSONArray(keyTime + "");
                    if (playHashMap.containsKey(time + "")) {
                        addMap(playHashMap, jsonArray, time + "");
                    } else {
                        playHashMap.put(time + "", jsonArray);
                    }
                }
            }
            // updateTime takes the last key the iterator gave, and only a new key clears
            // isRetrying; if that last key gave -1, both stay as they were. JSON errors are
            // ignored.
            if (updateTime != keyTime && keyTime != -1) {
                updateTime = keyTime;
                isRetrying = false;
            }
        } catch (JSONException e) {
        }
    }
}

/*
 * Plays one chapter video full-screen, either from a path passed in the launching intent or, by
 * video id, from a downloaded local file or the player's online source, and remembers where
 * playback stopped. onCreate builds everything through initData: a handler, the player (prepared
 * asynchronously), a one-second timer and the controls. The timer posts message 546 to the
 * handler, which refreshes the seek bar and time labels, and message 273 hides the controls. The
 * saved position is read in onPrepared to resume, written in onPause, and reset to "0" in
 * onCompletion. Lifecycle callbacks and surface callbacks share the player, hasSurface and
 * isPreparedPlay to decide whether to resume or rebuild the player.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.VedioTime;
import com.obvanix.app.account.db.DataHelper;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ChapterLoadPlayActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
    /**
     * View fields are injected by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @Bind(R.id.surfaceView1)
    SurfaceView surfaceView;
    @Bind(R.id.setting_view_bright_seekbar)
    SeekBar mSkbProgress;
    @Bind(R.id.better_logo)
    ImageView mIvBetterLogo;
    @Bind(R.id.better_loading)
    ProgressBar mIvBetterLoading;
    @Bind(R.id.ll_bottomcontrol)
    RelativeLayout mLinearBottomControl;
    @Bind(R.id.iv_playstop)
    ImageView mIvPlayStop;
    @Bind(R.id.ll_topcontrol)
    LinearLayout mLinearTopControl;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_duration)
    TextView mTvTime;
    @Bind(R.id.tv_maxduration)
    TextView mTvMaxTime;
    @Bind(R.id.tv_titlename)
    TextView mTvTitleName;
    @Bind(R.id.tv_tiaojie)
    TextView mTvTiaojie;
    @Bind(R.id.rl_vedio)
    RelativeLayout mRlVedio;

    /**
     * Created in initPlayInfo and set to null in surfaceDestroyed, so most callbacks check for
     * null before using it.
     */
    private DWMediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private TimerTask timerTask;
    private WeakHandler mHandler;
    private String videoId;
    /**
     * Last seek bar value reported by onProgressChanged; it is applied to the player only when the
     * user lifts the thumb.
     */
    private int currentProgress;
    /**
     * True only between onPrepared and completion; it gates saving the position, toggling controls
     * on tap, and restarting in onStart.
     */
    private boolean isPreparedPlay = false;
    private int drmServerPort;
    /**
     * Set true when the surface is destroyed and false on pause; onStart reads it to choose
     * between resuming the existing player and building a new one.
     */
    private boolean hasSurface;
    private boolean layoutVisibility;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private GestureDetector mGestureDetector;
    private LiveModel mLiveModel;
    private Chapter nextChapter;
    private DataHelper dataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, which is why these window calls
        // come before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Intent-path videos get their orientation later from the file's own dimensions in
        // playDRMVideo; all others are forced to landscape here.
        if(!getIntent().hasExtra("bpath"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        bHasStatusBar(false);
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "PAGE_CHAPTERLOCAL");
        setbShowFloatingFalse();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_chapterload_play);
        bShowHead(false);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Order matters: the handler must exist before the timer starts posting to it, and the surface
     * callback is registered before the player is prepared.
     */
    private void initData() {
        mLiveModel = new LiveModel(this);
        dataHelper = new DataHelper(mActivity);
        initHandler();
        initSurface();
        initPlayHandler();
        initSurfaceWidgetControl();
        initListener();
        // The hint dialog appears once; clearing the application flag before showing keeps later
        // openings from showing it again.
        if(BaseApplication.getInstance().getbFirstInVideo()){
            final HintDialog mHintDialog = new HintDialog(this,R.style.upgrade_dialog, Gravity.CENTER);
            mHintDialog.setImageView(R.drawable.hint_dialog_video);
            mHintDialog.setCancelable(true);
            mHintDialog.setCanceledOnTouchOutside(true);
            BaseApplication.getInstance().setbFirstInVideo(false);
            mHintDialog.show();
        }
    }

    private void initListener() {
        mIvPlayStop.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initPlayHandler() {
        // TimerTask.run executes on the timer's background thread, so it only posts a message and
        // leaves the view updates to the handler.
        Timer timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(546);
            }
        };
        // No initial delay, then once every 1000 ms until timerTask is cancelled in onDestroy.
        timer.schedule(timerTask, 0, 1000);
    }

    private void initHandler() {
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 546:
                        // Progress, position and duration share units because onPrepared sets the
                        // seek bar maximum to the player's duration.
                        if (player != null) {
                            mSkbProgress.setProgress(player.getCurrentPosition());
                            mTvTime.setText(BaseUtil.millsecondsToStr(player.getCurrentPosition()));
                            mTvMaxTime.setText(BaseUtil.millsecondsToStr(player.getDuration()));
                        }
                        break;
                    case 273:
                        setLayoutVisibility(false);
                        break;
                    default:
                        break;
                }
                // Returning false lets the wrapped handler also process the message after this
                // callback.
                return false;
            }
        });
    }

    private void initSurfaceWidgetControl() {
        mSkbProgress.setOnSeekBarChangeListener(this);
    }

    /**
     * surfaceView is also bound by ButterKnife; the lookup here returns the same view by id.
     */
    private void initSurface() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceHolder = surfaceView.getHolder();
        surfaceView.setOnTouchListener(this);
        surfaceHolder.addCallback(this);
        initPlayInfo();
    }

    /**
     * Each call makes a fresh player and clears isPreparedPlay, so onPrepared decides again
     * whether playback has started.
     */
    private void initPlayInfo() {
        isPreparedPlay = false;
        player = new DWMediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        playDRMVideo();
    }

    /**
     * Resets the player, shows the loading views and picks a data source; onPrepared hides the
     * loading views once prepareAsync finishes.
     */
    private void playDRMVideo() {
        mIvBetterLogo.setVisibility(View.VISIBLE);
        player.reset();
        player.setDRMServerPort(drmServerPort);
        mTvTitleName.setText(getIntent().getExtras().getString("title"));
        videoId = getIntent().getExtras().getString("videoId");
        mIvBetterLoading.setVisibility(View.VISIBLE);
        if(getIntent().hasExtra("bpath")){
            try {
                player.setDataSource(getIntent().getStringExtra("bpath"));
                try {
                    MediaMetadataRetriever retr  =  new MediaMetadataRetriever();
                    retr.setDataSource(mActivity, Uri.parse(getIntent().getStringExtra("bpath")));
                    String METADATA_KEY_VIDEO_HEIGHT =  retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String METADATA_KEY_VIDEO_WIDTH =  retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    // If either metadata value is missing, parseInt throws and the catch below
                    // falls back to landscape; equal sides also give landscape.
                    if(Integer.parseInt(METADATA_KEY_VIDEO_HEIGHT)>Integer.parseInt(METADATA_KEY_VIDEO_WIDTH)){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                    }else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                    }
                } catch (Exception e) {
                    //默认横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastBetter.show("播放源失败", Toast.LENGTH_SHORT);
                finish();
                return;
            }
        }else {
            // Without a path, a local file named from videoId is preferred; if it is absent or
            // cannot be opened, the player is given the video id and account values to fetch the
            // stream itself.
            File file = MediaUtil.createFile(videoId, ".pcm");
            if (file.exists()) {
                try {
                    player.setDataSource(file.getAbsolutePath());
                } catch (IOException e) {
                    player.setVideoPlayInfo(videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);
                }
            } else {
                player.setVideoPlayInfo(videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);
            }
        }
        player.prepareAsync();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // setDisplay needs a live surface, so the display is attached here rather than when the
        // player is created.
        if (player != null) {
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marks that the next onStart must rebuild the player, since the current one is released
        // just below.
        hasSurface = true;
        if (player != null) {
            // Drops any pending progress refresh so the handler does not act on a released player.
            mHandler.removeMessages(546);
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the task is cancelled; the Timer object itself is a local in initPlayHandler.
        timerTask.cancel();
        dataHelper.Close();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Seeks to the stored position unless it is "0", which onCompletion writes so a finished video
     * starts over next time.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        player.start();
        mTvMaxTime.setText(BaseUtil.millsecondsToStr(player.getDuration()));
        isPreparedPlay = true;
        VedioTime videoTime = dataHelper.getVedioTime(videoId);
        if (videoTime != null&&!"0".equals(videoTime.getLen())) {
            // The stored value must parse as an int; it is always written from getCurrentPosition
            // as a decimal string.
            player.seekTo(Integer.parseInt(videoTime.getLen()));
        }
        mIvPlayStop.setImageResource(R.drawable.play_icon);
        mSkbProgress.setMax(player.getDuration());
        mIvBetterLogo.setVisibility(View.GONE);
        mIvBetterLoading.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            hasSurface = false;
            chapterInsertOrUpdateDuration();
        }
    }

    /**
     * Writes nothing for position 0 or before preparation, so a stale or unstarted player never
     * overwrites a saved position; otherwise it inserts the first record for videoId and updates
     * it afterwards.
     */
    public void chapterInsertOrUpdateDuration() {
        if (player != null&&player.getCurrentPosition()>0 && isPreparedPlay) {
            int length = player.getCurrentPosition();
            if (dataHelper.getVedioTime(videoId) == null) {
                dataHelper.insertVedioTime(new VedioTime(videoId, length + ""));
            } else {
                dataHelper.updateVedioTime(new VedioTime(videoId, length + ""));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        KsyUtils.volumeTopFloating();

        // A surviving, prepared player just resumes; after surfaceDestroyed released it
        // (hasSurface true, player null) the whole player is rebuilt and prepared again.
        if (!hasSurface&&player!=null) {
            if (isPreparedPlay) {
                player.start();
            }
        } else {
            initPlayInfo();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only on release, to the last value from onProgressChanged, so dragging does not
        // trigger repeated seeks.
        player.seekTo(currentProgress);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the video surface are forwarded to the gesture detector built in onResume.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Showing the controls restarts a 3000 ms countdown: any pending hide message is removed
     * before a new one is queued, so each tap gives a full three seconds.
     */
    public void setLayoutVisibility(boolean b) {
        mLinearBottomControl.setVisibility(b ? View.VISIBLE : View.GONE);
        mLinearTopControl.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            if (mHandler.hasMessages(273)) {
                mHandler.removeMessages(273);
            }
            mHandler.sendEmptyMessageDelayed(273, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        // The play/stop button swaps state and icon together; it does nothing if the player has
        // been released.
        switch (v.getId()) {
            case R.id.iv_playstop:
                if (player != null && player.isPlaying()) {
                    player.pause();
                    mIvPlayStop.setImageResource(R.drawable.stop_icon);
                } else if (player != null && !player.isPlaying()) {
                    player.start();
                    mIvPlayStop.setImageResource(R.drawable.play_icon);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLiveModel.full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion only counts for a prepared player with a positive position; the saved
        // position becomes "0" and the activity closes.
        if (player != null&&player.getCurrentPosition()>0 && isPreparedPlay) {
            isPreparedPlay = false;
            if (dataHelper.getVedioTime(videoId) == null) {
                dataHelper.insertVedioTime(new VedioTime(videoId, "0"));
            } else {
                dataHelper.updateVedioTime(new VedioTime(videoId, "0"));
            }
            ToastBetter.show("已播放完",Toast.LENGTH_SHORT);
            onBackPressed();
        }
    }

    /**
     * Brightness is changed in steps of brightness/255 on the window, not the system setting.
     * Example: window unset (negative), system 128 gives 128/255 ≈ 0.502; adding 10/255 gives ≈
     * 0.541, shown as 54%.
     */
    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp.screenBrightness < 0) { // 未设置窗口亮度时，从系统亮度开始调
            lp.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255.0f;
        }
        lp.screenBrightness = lp.screenBrightness + brightness / 255.0f;
        // Clamped to between 0.1 and 1 so a downward slide never blanks the screen completely.
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.1) {
            lp.screenBrightness = (float) 0.1;
        }
        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_brightness), null, null);
        mTvTiaojie.setText((int) (lp.screenBrightness*100)+"%");
        getWindow().setAttributes(lp);
    }

    /**
     * The step is a fraction of the maximum, truncated to whole units. Example: max 15, current 7,
     * percent 0.1 gives (int)1.5 = 1, so volume 8, shown as 100*8/15 = 53%. With a maximum below
     * 10 the step truncates to 0.
     */
    private void onVolumeSlide(float percent) {
        int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 变更声音
        mVolume += (int) (mMaxVolume * percent);
        if (mVolume > mMaxVolume) {
            mVolume = mMaxVolume;
        } else if (mVolume < 0) {
            mVolume = 0;
        }
        // At zero the indicator switches to the muted icon.
        if (mVolume == 0) {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume_no), null, null);
        } else {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume), null, null);
        }
        mTvTiaojie.setText(100 * mVolume / mMaxVolume+"%");
        // Flag 0 changes the music stream volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
    }

    @Override
    public void onResume() {
        // The gesture detector is rebuilt on every resume before super.onResume; onTouch uses
        // whichever instance was built last.
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mTvTiaojie.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Taps toggle the controls only after the video is prepared; returning true lets
                // the detector keep tracking the gesture.
                if (e.getAction() == MotionEvent.ACTION_DOWN && isPreparedPlay) {
                    setLayoutVisibility(mLinearBottomControl.getVisibility() == View.GONE);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mTvTiaojie.setVisibility(View.GONE);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mTvTiaojie.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                //上滑：右侧调亮度，左侧调音量
                if (e1.getY() - e2.getY() > 1 && Math.abs(distanceY) > 6) {
                    // Only the outer fifths-based zones react: on a 1080-wide screen, starts right
                    // of 648 adjust brightness, left of 432 adjust volume, and the middle band
                    // does nothing.
                    if (e1.getX() > BaseUtil.getScreenWidth() * 3 / 5.0) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        setBrightness(10.0f);
                    }else if(e1.getX() < BaseUtil.getScreenWidth() * 2 / 5.0){
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        onVolumeSlide(0.1f);
                    }
                }
                //下滑：右侧调亮度，左侧调音量
                if (e1.getY() - e2.getY() < 1 && Math.abs(distanceY) > 6) {
                    if (e1.getX() > BaseUtil.getScreenWidth() * 3 / 5.0) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        setBrightness(-10.0f);
                    } else if(e1.getX() < BaseUtil.getScreenWidth() * 2 / 5.0){
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        onVolumeSlide(-0.1f);
                    }
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }
        });

        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking the action strips pointer index bits, so ACTION_UP is matched for multi-touch
        // events too.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // When a touch reaching the activity ends, the brightness/volume indicator is
                // hidden.
                endGesture();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void endGesture() {
        mTvTiaojie.setVisibility(View.GONE);
    }
}

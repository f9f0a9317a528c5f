/*
 * Plays back a recorded session whose path arrives as the "bpath" intent extra, showing its video
 * and document views and a seek bar with a time label. Player callbacks run on a worker thread and
 * post their updates to the UI thread, where they drive the seek bar, the time text and the
 * play/pause state held in bPlay. The playback position is stored in the database under the MD5 of
 * the path, saved on pause and on stop, and read back in onInit to resume where the viewer left
 * off. Rotating the screen re-sizes the views through viewChanged.
 */
package com.obvanix.app.account.activity.gensee;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.VedioTime;
import com.obvanix.app.account.db.DataHelper;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.MD5;
import com.enrique.stackblur.StackBlurManager;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;

import java.util.List;

public class GenseeRetryActivity extends Activity {
	private static final int OVERLAY_PERMISSION_REQ_CODE = 2457;
	@Bind(R.id.player_seekbar)
	SeekBar mPlayerSeekbar;
	@Bind(R.id.tv_player_time)
	TextView textTime;
	@Bind(R.id.videoView)
	GSVideoView mVideoSurfaceView;
	@Bind(R.id.docView)
	GSDocViewGx mDocView;
	@Bind(R.id.iv_player_contr)
	ImageView mIvPlayerContr;
	@Bind(R.id.iv_quan_live_tran)
	ImageView ivQuan;
	@Bind(R.id.iv_close_live_tran)
	ImageView ivClose;

	/**
	 * The three seek-bar listener methods share mVideoProgress: the drag position is held here and
	 * only sent to the player when the finger lifts.
	 */
	private boolean isEnter = false;
	private DataHelper dataHelper;
	private boolean isLandScape;
	private StackBlurManager _stackBlurManager;
	private AudioManager mAudioManager;
	private VodSite vod;
	private VODPlayer player;
	private int mVideoProgress = 0;
	private String bPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseretry_gensee);
		ButterKnife.bind(this);

		dataHelper = new DataHelper(this);
		getIntent();
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		BaseApplication.bExitLivingPage = true;
		// initData creates the player and starts playback, so it must run before the player is
		// attached to the views just below.
		initData(getIntent());
		mDocView.showFillView();
		mDocView.setTouchforbidden(false);

		player.setGSVideoView(mVideoSurfaceView);
		player.setGSDocViewGx(mDocView);

		mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);

		viewChanged(getResources().getConfiguration().orientation);
	}





	/**
	 * The value 2 is Configuration.ORIENTATION_LANDSCAPE; every other value, including undefined,
	 * is laid out as portrait.
	 */
	protected void viewChanged(int type) {
		if (type == 2) {
			isLandScape = true;

			initLandView();
		} else {
			isLandScape = false;

			initPortraitView();
		}
		new LiveModel(this).full(type == 2);
	}

	private void initLandView() {
		ViewGroup.LayoutParams linearParams = mDocView.getLayoutParams();
		linearParams.width = BaseUtil.getScreenWidth();
		linearParams.height = BaseUtil.getScreenHeight();
		((ViewGroup.MarginLayoutParams) linearParams).topMargin = BaseUtil.dip2px(0);

		mDocView.setLayoutParams(linearParams);
	}

	/**
	 * Puts the document at full width in a 4:3 box 80dp from the top, with a small video of a
	 * third by a quarter of the width; on a 1080px-wide screen that is 1080x810 and 360x270.
	 */
	private void initPortraitView() {
		ViewGroup.LayoutParams linearParams = mDocView.getLayoutParams();
		linearParams.width = BaseUtil.getScreenWidth();
		linearParams.height = BaseUtil.getScreenWidth() * 3 / 4;
		((ViewGroup.MarginLayoutParams) linearParams).topMargin = BaseUtil.dip2px(80);
		mDocView.setLayoutParams(linearParams);

		ViewGroup.LayoutParams linearParams2 = mVideoSurfaceView.getLayoutParams();
		linearParams2.width = BaseUtil.getScreenWidth() / 3;
		linearParams2.height = BaseUtil.getScreenWidth() / 4;
		mVideoSurfaceView.setLayoutParams(linearParams2);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		viewChanged(newConfig.orientation);

		super.onConfigurationChanged(newConfig);
	}

	private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (player != null) {
				player.seekTo(mVideoProgress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress set in code by onPosition or onSeek is ignored, so only a user drag changes
			// the seek target.
			if (fromUser) {
				mVideoProgress = progress;
			}
		}
	};

	/**
	 * Total length from onInit, in the same unit as positions; updatePlayTime treats it as
	 * milliseconds.
	 */
	private int allTime;

	private void play(final String bPath) {
		player.play(bPath, new GSOLPlayer.OnOLPlayListener() {

			@Override
			public void onInit(int i, boolean b, final int duration, List<DocInfo> list) {
				Log.e("genseeRetryActivity", "onInit");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						allTime = duration;
						updatePlayTime(0);
						mPlayerSeekbar.setMax(duration);
						playStatus();
						// The stored length is a string, so "0" means nothing to resume; a
						// non-numeric value would make parseInt throw.
						VedioTime videoTime = dataHelper.getVedioTime(MD5.GetMD5Code(bPath));
						if (videoTime != null && !"0".equals(videoTime.getLen())) {
							player.seekTo(Integer.parseInt(videoTime.getLen()));
						}
					}
				});
			}

			@Override
			public void onPlayStop() {
				Log.e("genseeRetryActivity", "onPlayStop");
				// Recording 0 when the bar is at its end makes the next session start from the
				// beginning, while an early stop keeps the place.
				if (mPlayerSeekbar.getProgress() >= mPlayerSeekbar.getMax()) { // 播完才从头记录，中途退出保留进度
					mPlayerSeekbar.setProgress(0);
				}
				updateProgress();
				leaveCast();
			}

			@Override
			public void onPlayPause() {
				Log.e("genseeRetryActivity", "onPlayPause");
			}

			@Override
			public void onPlayResume() {
				Log.e("genseeRetryActivity", "onPlayResume");
			}

			@Override
			public void onPosition(final int position) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updatePlayTime(position);
						mPlayerSeekbar.setProgress(position);
						//结束记录
						if (position >= mPlayerSeekbar.getMax() && mPlayerSeekbar.getMax() != 0) {
							mPlayerSeekbar.setProgress(0); // 播完了，下次从头播放
							finish();
						}
					}
				});
			}

			@Override
			public void onVideoSize(int i, int i1, int i2) {

			}

			@Override
			public void onPageSize(int i, int i1, int i2) {

			}

			@Override
			public void onSeek(final int position) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updatePlayTime(position);
						mPlayerSeekbar.setProgress(position);
						// A seek made while paused also restarts playback.
						if (!bPlay) {
							playStatus();
						}
					}
				});
			}

			@Override
			public void onAudioLevel(int i) {

			}

			@Override
			public void onCaching(boolean b) {
				Log.e("genseeRetryActivity", "onCaching");
			}

			@Override
			public void onVideoStart() {
				Log.e("genseeRetryActivity", "onVideoStart");
			}

			@Override
			public void onChat(List<ChatMsg> list) {

			}

			@Override
			public void onDocInfo(List<DocInfo> list) {

			}

			@Override
			public void onError(int i) {
				Log.e("genseeRetryActivity", "onError i=" + i);
			}
		}, "", false);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The player is checked for null only here, before the position is saved.
		if (player != null) {
			updateProgress();
		}
	}

	/**
	 * Inserts a row the first time a path is saved and updates it afterwards, storing the seek
	 * bar's progress as text; for progress 65000 the stored length is "65000".
	 */
	private void updateProgress() {
		int len = mPlayerSeekbar.getProgress();
		if (dataHelper.getVedioTime(MD5.GetMD5Code(bPath)) == null) {
			VedioTime vedioTime = new VedioTime(MD5.GetMD5Code(bPath), "" + len);
			dataHelper.insertVedioTime(vedioTime);
		} else {
			dataHelper.updateVedioTime(new VedioTime(MD5.GetMD5Code(bPath), "" + len));
		}
	}

	@Override
	protected void onDestroy() {
		// Tears down the player and then closes the database helper; updateProgress needs the
		// helper to still be open.
		super.onDestroy();
		player.stop();
		player.release();
		dataHelper.Close();
	}

	private boolean bPlay;

	/**
	 * bPlay tells the play/pause button which way to toggle, and its icon shows the matching
	 * action.
	 */
	private void playStatus() {
		bPlay = true;
		mIvPlayerContr.setImageResource(R.drawable.room_btn_zanting);
		if (player != null) {
			player.resume();
		}
	}

	private void pauseStatus() {
		bPlay = false;
		mIvPlayerContr.setImageResource(R.drawable.room_btn_bofang);
		if (player != null) {
			player.pause();
		}
	}


	/**
	 * Positions are in milliseconds, so 65000 of 600000 is formatted as 65 and 600 seconds;
	 * positions at or past the end leave the last label unchanged.
	 */
	private void updatePlayTime(long position) {
		if (position < allTime) {
			String time = BaseUtil.formatTime((int) (position / 1000)) + "/" + BaseUtil.formatTime(allTime / 1000);
			textTime.setText(time);
		}
	}

	protected void initData(Intent intent) {
		player = new VODPlayer();
		findViewById(R.id.rlBg).setBackgroundResource(R.drawable.default_livebg);

		// The path is read from the activity's own intent and also keys the saved progress.
		bPath = getIntent().getExtras().getString("bpath");
		play(bPath);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveCast();
			}
		});
		ivQuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is changed at once, before the rotation is applied.
				if (isLandScape) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					ivQuan.setImageResource(R.drawable.quanping_normal);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					ivQuan.setImageResource(R.drawable.quanping_big);
				}
			}
		});
		mIvPlayerContr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bPlay) {
					pauseStatus();
				} else {
					playStatus();
				}
			}
		});
	}

	/**
	 * 结束点播
	 */
	private void leaveCast() {
		player.stop();
		player.release();
		finish();
	}

	@Override
	public void onBackPressed() {
		// In landscape the first back press only returns to portrait; a press in portrait leaves
		// playback.
		if (isLandScape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			leaveCast();
		}
	}
}
